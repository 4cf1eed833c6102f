/*
 * Serializable pair of one VipCard and one NearlyShopDetailParseBean, which must itself serialize
 * for this bean to serialize.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.bean.NearlyShopDetailParseBean;

import java.io.Serializable;

/**
 * 类描述:保存附近门店会员的信息模型
 */

public class StoreFragmentBean implements Serializable
{
    public VipCard card;
    public NearlyShopDetailParseBean data;

}
