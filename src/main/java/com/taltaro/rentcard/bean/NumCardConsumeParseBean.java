/*
 * One page of NumCardConsume records with prev and next strings and a page_is_last flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.wallet.NumCardConsume;

import java.util.List;

public class NumCardConsumeParseBean extends BaseParseBean
{

    public  String prev;

    public  String next;

    public  boolean page_is_last;

    public List<NumCardConsume> datas;


}
