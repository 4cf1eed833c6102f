/*
 * One page of ZKCardList_1_1 entries, with prev and next strings starting empty and a page_is_last
 * flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;

import java.util.List;

public class ZKCardListParseBean extends BaseParseBean<ZKCardListParseBean>
{

    public String prev="";

    public String next="";

    public boolean page_is_last;

    public List<ZKCardList_1_1> datas;


}
