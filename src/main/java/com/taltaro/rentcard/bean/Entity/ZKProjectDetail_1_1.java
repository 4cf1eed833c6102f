/*
 * Holds the details of one project as public fields and extends BaseParseBean typed to itself. It
 * nests user, comment, notice, category and shop beans, and lists of images, devices and steps.
 * The five constants, 0 to 4, are the named values for the int status field.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetail;

import java.util.List;

public class ZKProjectDetail_1_1 extends BaseParseBean<ZKProjectDetail_1_1> {

    public static final int STATUS_DELETE=0;
    public static final int STATUS_APPLYING=1;
    //成功的状态.帐号处于正常状态
    public static final int STATUS_NORMAL=2;
    public static final int STATUS_FREEZE=3;
    //审核中
    public static final int STATUS_CHECKING=4;

    /**
     * user starts as an empty ZkUserDetail rather than null, while comment, notice, category, shop
     * and the lists stay null until assigned.
     */
    public ZkUserDetail user=new ZkUserDetail();
    public double first_price;
    public int id;
    public String name;
    public double orgin_price;
    public double total_price;
    public List<ImageBean>images;
    public int during;
    public double price;
    /**
     * content and attention default to empty strings, so they are non-null until a caller sets
     * them to null.
     */
    public String content="";
    public String attention="";
    public int comment_count;
    public ZKUserComment comment;
    public List<TextImageBean>devices;
    public List<TextImageBean>product_devices;
    public Notice notice;
    public CategoryType category;
    public double rent_price;
    public int status;
    public boolean has_favorite;
    public String address;
    public List<String> steps;
    public ShopDetail shop;
    public boolean has_enough_money;

}
