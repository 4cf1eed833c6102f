/*
 * Holds one page of CardConsume records in datas, with prev and next strings and a page_is_last
 * flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.wallet.CardConsume;

import java.util.List;

public class CardConsumeParseBean extends BaseParseBean
{
    public  String prev;

    public  String next;

    public  boolean page_is_last;

    public List<CardConsume> datas;


}
