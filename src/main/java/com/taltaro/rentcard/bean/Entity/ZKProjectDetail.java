/*
 * Parsed project detail: prices, steps, device and product lists, category, notice, comment and
 * shop; status is a plain int beside five STATUS constants from 0 to 4.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.base.BaseParseBean;

import java.util.List;

public class ZKProjectDetail extends BaseParseBean<ZKProjectDetail>
{
    public final static int STATUS_DELETE=0;
    public final static int STATUS_APPLYING=1;
    public final static int STATUS_NORMAL=2;
    public final static int STATUS_FREEZE=3;
    public final static int STATUS_CHECKING=4;

    public int id;

    public String name;

    public String image;

    public String address;

    public String total_price;

    public int during;

    public int comment_count;

    public int status;

    public double price;

    public List<String> steps;

    public List<TextImageBean> devices;

    public List<TextImageBean> products;

    public CategoryType category;

    public Notice notice;

    public String content = "";

    /**
     * Starts as an empty ZkUserDetail, so user stays non-null unless the parser assigns null.
     */
    public ZkUserDetail user = new ZkUserDetail();

    public ZKUserComment comment;
    public ZKShopDetail shop;
    public double rent_price;
}
