/*
 * Parsed list of StoreCardType entries in datas, null until filled.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.StoreCardType;

import java.util.List;

public class StoreCardTypeParseBean extends BaseParseBean<StoreCardTypeParseBean>
{

    public List<StoreCardType> datas;



}
