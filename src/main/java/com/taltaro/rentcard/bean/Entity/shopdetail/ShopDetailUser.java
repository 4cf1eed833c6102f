/*
 * Shop-detail list row that wraps one rental-card entry in its user field, with a caller-supplied
 * type.
 */
package com.taltaro.rentcard.bean.Entity.shopdetail;

import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;

public class ShopDetailUser extends BaseShopDetail {

  public ZKCardList_1_1 user;

  public ShopDetailUser(int type, ZKCardList_1_1 user) {
    super();
    this.type = type;
    this.user = user;
  }

}
