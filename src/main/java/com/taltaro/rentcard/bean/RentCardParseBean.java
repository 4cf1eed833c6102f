/*
 * Parsed rent result joining a user, an owner, one ZKProjectListItem_1_1 project, an order number
 * that is empty by default and a need_user int.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

public class RentCardParseBean extends BaseParseBean<RentCardParseBean>
{

    public  ZkUserDetail user;

    public  ZKProjectListItem_1_1 project;

    public  ZkUserDetail owner;

    public  String order_no = "";

    public int need_user;
}
