/*
 * Parsed order detail joining user, project and ShopDetail with the order number, the code and two
 * prices; pay_status and used are plain ints.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetail;

public class ZKOrderDetail  extends BaseParseBean<ZKOrderDetail>
{
    public int id;

    public String order_no = "";

    public double money_price;

    public double pay_pirce;

    public boolean has_comment;

    public boolean has_expired;

    public String code = "";

    public ZkUserDetail user;

    public ZKProjectListItem project;

    public ShopDetail shop;

    public int pay_status;
    public int used;

    public String expire_date = "";
}
