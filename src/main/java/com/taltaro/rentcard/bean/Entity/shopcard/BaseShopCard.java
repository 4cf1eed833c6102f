/*
 * Base row model for a shop-card list, where the int type field picks a header, project-title or
 * project-item row.
 */
package com.taltaro.rentcard.bean.Entity.shopcard;

import java.io.Serializable;

public class BaseShopCard implements Serializable {

  public final static int TYPE_HEADER = 1;
  public final static int TYPE_PROJECT_TITLE = 2;
  public final static int TYPE_PROJECT_ITEM = 3;
  public int type;
}
