/*
 * Header row for the shop-detail list. It carries the same profile fields as ShopDetail and copies
 * each constructor argument one for one, with type set by the caller.
 */
package com.taltaro.rentcard.bean.Entity.shopdetail;

import com.taltaro.rentcard.bean.Entity.Notice;

public class ShopDetailHeader extends BaseShopDetail {

  public int id;
  public String name = "";
  public String branch_name = "";
  public String tel = "";
  public String address = "";
  public float mark;
  public int comment_count;
  public String lat = "";
  public String lng = "";
  public Notice notice;

  public ShopDetailHeader(int type, int id, String name, String branch_name, String tel,
      String address, float mark, int comment_count, String lat, String lng,
      Notice notice) {
    // Calling super() and then assigning type gives the same result as super(type).
    super();
    this.type = type;
    this.id = id;
    this.name = name;
    this.branch_name = branch_name;
    this.tel = tel;
    this.address = address;
    this.mark = mark;
    this.comment_count = comment_count;
    this.lat = lat;
    this.lng = lng;
    this.notice = notice;
  }

}
