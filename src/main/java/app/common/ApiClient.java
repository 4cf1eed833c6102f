/*
 * Each method picks an endpoint from ApiUrls and builds its parameters with a RequestParamFactory
 * method. It passes both, with the expected bean class and the callback, to the network client's
 * request and returns the HttpHandler it gets back. The network client is looked up on every call
 * rather than stored, so this instance holds no state of its own.
 */
package app.common;

import com.lidroid.xutils.http.HttpHandler;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.CommentListParseBean;
import com.taltaro.rentcard.bean.Entity.OwnerCardDetail;
import com.taltaro.rentcard.bean.Entity.ZKProjectDetail_1_1;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetail;
import com.taltaro.rentcard.bean.NearlyProjectParseBean;
import com.taltaro.rentcard.bean.NearlyShopDetailParseBean;
import com.taltaro.rentcard.bean.PopularParseBean;
import com.taltaro.rentcard.bean.ThisCardAllProjectParseBean;
import com.taltaro.rentcard.bean.TradeAreaParseBean;
import com.taltaro.rentcard.bean.VipCardPrivilegeParseBean;
import com.taltaro.rentcard.bean.ZKCardListParseBean;
import com.taltaro.rentcard.bean.ZKProjectBeneFitParseBean;
import com.taltaro.rentcard.bean.ZKShopListParseBean;

import java.io.File;
import java.util.List;

import app.net.ApiUrls;
import app.net.RequestParamFactory;
import app.net.ResultCallback;

/**
 * The browsing API under the names its screens call; each call goes through app.net.ApiClient and
 * returns the handler that a screen may cancel.
 */
public class ApiClient {
    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private app.net.ApiClient net() {
        return app.net.ApiClient.getInstance();
    }

    public HttpHandler<String> getShopList(String areaIds, String lat, String lng, String prev, String next, ResultCallback<ZKShopListParseBean> cb) {
        // All six string arguments go unchanged to locationPageParams, and the result is parsed as
        // a ZKShopListParseBean.
        return net().request(ApiUrls.CARD_RECENT_BRIEF, RequestParamFactory.locationPageParams(areaIds, lat, lng, prev, next), ZKShopListParseBean.class, cb);
    }

    public HttpHandler<String> getNearbyShops(String lat, String lng, String prev, String next, ResultCallback<NearlyProjectParseBean> cb) {
        // Uses the same kind of location paging as getShopList but calls CARD_RECENT, and passes
        // an empty string where getShopList passes area ids.
        return net().request(ApiUrls.CARD_RECENT, RequestParamFactory.nearbyPageParams("", lat, lng, prev, next), NearlyProjectParseBean.class, cb);
    }

    public HttpHandler<String> getShopDetail(int shopId, ResultCallback<ShopDetail> cb) {
        return net().request(ApiUrls.SHOP_DETAIL, RequestParamFactory.idParams(shopId), ShopDetail.class, cb);
    }

    public HttpHandler<String> getShopCards(int shopId, String prev, String next, ResultCallback<ZKCardListParseBean> cb) {
        return net().request(ApiUrls.SHOP_CARDS, RequestParamFactory.shopPageParams(shopId, prev, next), ZKCardListParseBean.class, cb);
    }

    public HttpHandler<String> getNearlyShopDetail(int shopId, int cardId, ResultCallback<NearlyShopDetailParseBean> cb) {
        return net().request(ApiUrls.CARD_NEARLY_DETAIL, RequestParamFactory.idCardParams(shopId, cardId), NearlyShopDetailParseBean.class, cb);
    }

    public HttpHandler<String> getNearlyShops(int id, int cardId, ResultCallback<NearlyShopDetailParseBean> cb) {
        // A second name for getNearlyShopDetail: same endpoint, parameters and result type.
        return getNearlyShopDetail(id, cardId, cb);
    }

    public HttpHandler<String> getBenefits(int categoryId, String next, ResultCallback<ZKProjectBeneFitParseBean> cb) {
        // Paged only by the next argument; there is no prev argument, so this list can only load
        // forward.
        return net().request(ApiUrls.PROJECT_CHEAPS, RequestParamFactory.idNextParams(categoryId, next), ZKProjectBeneFitParseBean.class, cb);
    }

    public HttpHandler<String> getPopularProjects(ResultCallback<PopularParseBean> cb) {
        return net().request(ApiUrls.CARD_HOT, RequestParamFactory.defaultParams(), PopularParseBean.class, cb);
    }

    public HttpHandler<String> getCardProjects(int cardId, int uid, ResultCallback<ThisCardAllProjectParseBean> cb) {
        return net().request(ApiUrls.CARD_PROJECTS, RequestParamFactory.idUidParams(cardId, uid), ThisCardAllProjectParseBean.class, cb);
    }

    public HttpHandler<String> fetchVipCard(int uid, ResultCallback<VipCardPrivilegeParseBean> cb) {
        return net().request(ApiUrls.SHOP_BENEFIT, RequestParamFactory.uidParams(uid), VipCardPrivilegeParseBean.class, cb);
    }

    public HttpHandler<String> getOwnerCard(int cardId, ResultCallback<OwnerCardDetail> cb) {
        return net().request(ApiUrls.CARD_DETAIL, RequestParamFactory.idParams(cardId), OwnerCardDetail.class, cb);
    }

    public HttpHandler<String> getTradeAreas(ResultCallback<TradeAreaParseBean> cb) {
        // Uses basicParams, a different factory method from the defaultParams used by
        // getPopularProjects.
        return net().request(ApiUrls.SHOP_ALLS, RequestParamFactory.basicParams(), TradeAreaParseBean.class, cb);
    }

    public HttpHandler<String> submitComment(List<File> files, String rank, String orderNo, String content, ResultCallback<BaseParseBean> cb) {
        // The files go into the same parameters as the rank, order number and text, so a single
        // request carries the comment and its pictures. The answer is parsed only as the base
        // result bean.
        return net().request(ApiUrls.COMMENT_ADD, RequestParamFactory.commentParams(rank, orderNo, content, files), BaseParseBean.class, cb);
    }

    public HttpHandler<String> getCommentList(int projectId, int shopId, ResultCallback<CommentListParseBean> cb) {
        // Asks for comments on one project at one shop, with no paging arguments.
        return net().request(ApiUrls.COMMENT_LISTS, RequestParamFactory.idShopParams(projectId, shopId), CommentListParseBean.class, cb);
    }

    public HttpHandler<String> getProjectDetail(int id, int cardId, int userId, ResultCallback<ZKProjectDetail_1_1> cb) {
        return net().request(ApiUrls.PROJECT_DETAIL_BRIEF, RequestParamFactory.idCardUserParams(id, cardId, userId), ZKProjectDetail_1_1.class, cb);
    }
}
