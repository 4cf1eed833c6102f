/*
 * One page of ZKCardList entries with prev and next strings, page_is_last and a separately sent
 * count.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKCardList;

import java.util.List;

public class PopularParseBean extends BaseParseBean<PopularParseBean>
{

    public  String prev;

    public  String next;

    public  boolean page_is_last;

    public  int count;

    public List<ZKCardList> datas;



}
