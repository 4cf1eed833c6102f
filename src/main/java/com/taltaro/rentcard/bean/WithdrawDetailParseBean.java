/*
 * One page of WithDrawHisDetail rows with prev and next strings and a page_is_last flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.wallet.WithDrawHisDetail;

import java.util.List;

public class WithdrawDetailParseBean extends BaseParseBean
{
    public String prev;
    public String next;
    public boolean page_is_last;
    public List<WithDrawHisDetail> datas;

}
