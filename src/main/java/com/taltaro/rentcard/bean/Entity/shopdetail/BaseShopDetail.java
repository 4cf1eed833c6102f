/*
 * Base row model for a shop-detail list, where type picks a header, rent-user, more or
 * rent-project row. The no-argument constructor leaves type at 0, which matches no constant, so
 * subclasses that use it must set type themselves.
 */
package com.taltaro.rentcard.bean.Entity.shopdetail;

import java.io.Serializable;

public class BaseShopDetail implements Serializable {

  public final static int TYPE_HEADER = 1;
  public final static int TYPE_RENT_USER = 2;
  public final static int TYPE_MORE = 3;
  public final static int TYPE_RENT_PROJECT = 4;
  public int type;

  public BaseShopDetail() {
    super();
  }

  public BaseShopDetail(int type) {
    super();
    this.type = type;
  }

}
