/*
 * Parsed card privilege view: benefit strings, one ZkUserDetail user and one ZKCardList card, all
 * null until set.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKCardList;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

import java.util.List;

public class VipCardPrivilegeParseBean extends BaseParseBean<VipCardPrivilegeParseBean>
{
    public List<String> benefits;

    public ZkUserDetail user;

    public ZKCardList card;
}
