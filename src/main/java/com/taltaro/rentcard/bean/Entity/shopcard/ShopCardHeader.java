/*
 * Header row for a shop-card list: card name, benefit lines, a user count and user details. The
 * constructor copies the type the caller passes into the inherited field.
 */
package com.taltaro.rentcard.bean.Entity.shopcard;

import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

import java.util.ArrayList;
import java.util.List;

public class ShopCardHeader extends BaseShopCard {

  public String card_name = "";
  public List<String> benefits = new ArrayList<String>();
  public int user_num;
  /**
   * No default, so users stays null until the constructor sets it.
   */
  public List<ZkUserDetail> users;

  public ShopCardHeader(int type, String card_name, List<String> benefits, int user_num,
      List<ZkUserDetail> users) {
    super();
    this.type = type;
    this.card_name = card_name;
    // The caller's list is stored by reference in place of the default empty list, so later
    // changes to it show here.
    this.benefits = benefits;
    this.user_num = user_num;
    this.users = users;
  }

}
