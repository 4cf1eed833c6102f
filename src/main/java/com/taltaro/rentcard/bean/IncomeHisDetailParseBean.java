/*
 * One page of InComeHisDetail rows with prev and next strings, null until set, and a page_is_last
 * flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.wallet.InComeHisDetail;

import java.util.List;

/**
 * 类描述:收入体现明细
 */

public class IncomeHisDetailParseBean extends BaseParseBean
{
    public String prev;
    public String next;
    public boolean page_is_last;
    public List<InComeHisDetail> datas;

}
