/*
 * Row for the shop-detail list that tells whether more rental cards exist; the type goes through
 * BaseShopDetail's one-argument constructor.
 */
package com.taltaro.rentcard.bean.Entity.shopdetail;

public class ShopDetailMore extends BaseShopDetail {

  public boolean has_more_card;

  public ShopDetailMore(int type, boolean has_more_card) {
    super(type);
    this.has_more_card = has_more_card;
  }

}
