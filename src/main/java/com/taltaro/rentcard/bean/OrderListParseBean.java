/*
 * One page of ZKOrderListItem rows with prev and next strings, page_is_last, and a count that is
 * not derived from datas.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;

import java.util.List;

public class OrderListParseBean extends BaseParseBean<OrderListParseBean>
{

    public  String prev;

    public  String next;

    public  boolean page_is_last;

    public  int count;

    public  List<ZKOrderListItem> datas;

}
