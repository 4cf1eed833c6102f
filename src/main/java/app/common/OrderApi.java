/*
 * Wraps the order endpoints in one shared instance. Each method builds its parameters with
 * RequestParamFactory, posts to a fixed endpoint through ApiClient and delivers the parsed bean to
 * the callback. No state is kept between calls, so they can be made in any order.
 */
package app.common;

import com.lidroid.xutils.http.HttpHandler;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.CommitOrderParseBean;
import com.taltaro.rentcard.bean.Entity.RefundDetail;
import com.taltaro.rentcard.bean.Entity.ZKOrderDetail;
import com.taltaro.rentcard.bean.OrderListParseBean;
import com.taltaro.rentcard.bean.RentCardParseBean;

import java.util.List;

import app.net.ApiClient;
import app.net.RequestParamFactory;
import app.net.ResultCallback;

public class OrderApi {

	private static OrderApi instance = new OrderApi();

	private OrderApi() {

	}

	public static OrderApi getInstance() {
		return instance;
	}

	/**
	 * Unlike the other methods, this returns ApiClient's HttpHandler so the caller can hold on to
	 * the request; orderNo, projectId, userId and needUser are passed unchanged to
	 * orderQueryParams.
	 */
	public HttpHandler<String> hireProject(String orderNo, int projectId, int userId, int needUser, ResultCallback<RentCardParseBean> callback) {
		return ApiClient.getInstance().request("https://www.cardapp.example/api/project/hire", RequestParamFactory.orderQueryParams(orderNo, projectId, userId, needUser), RentCardParseBean.class, callback);
	}

	public void commitOrder(String orderNo, int payType, int useAccountMoney, ResultCallback<CommitOrderParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/project/order", RequestParamFactory.payParams(orderNo, payType, useAccountMoney), CommitOrderParseBean.class, callback);
	}

	/**
	 * Builds its parameters with optionalPrevNextParams, not the prevNextParams used for the
	 * wallet histories in CardRepository.
	 */
	public void fetchOrderList(String prev, String next,ResultCallback<OrderListParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/order/lists", RequestParamFactory.optionalPrevNextParams(prev, next), OrderListParseBean.class, callback);
	}
	
	public void fetchOrderDetail(String orderNo,ResultCallback<ZKOrderDetail> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/order/detail_1_1",RequestParamFactory.orderNoParams(orderNo), ZKOrderDetail.class, callback);
	}
	
	/**
	 * Each order-number call here uses its own builder (orderNoParams, orderNoFilterParams,
	 * orderNoKeyParams), so a change to one builder affects only that endpoint.
	 */
	public void deleteOrder(String orderNo,ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/order/del",RequestParamFactory.orderNoFilterParams(orderNo), BaseParseBean.class, callback);
	}
	
	/**
	 * reasons and others go with orderNo into refundParams, and the reply is read only as a
	 * BaseParseBean.
	 */
	public void applyRefund(String orderNo,List<String> reasons,String others,ResultCallback<BaseParseBean> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/order/refund",RequestParamFactory.refundParams(orderNo, reasons, others), BaseParseBean.class, callback);
	}
	
	public void fetchRefundDetail(String orderNo,ResultCallback<RefundDetail> callback) {
		ApiClient.getInstance().request("https://www.cardapp.example/api/order/refund_detail",RequestParamFactory.orderNoKeyParams(orderNo), RefundDetail.class, callback);
	}
}
