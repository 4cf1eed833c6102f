/*
 * Section-title row for a shop-card list with a category name and discount text. Null arguments
 * replace the empty-string defaults.
 */
package com.taltaro.rentcard.bean.Entity.shopcard;

public class ProjectTitle extends BaseShopCard {

  public String category_name = "";
  public String discount = "";

  public ProjectTitle(int type, String category_name, String discount) {
    super();
    this.type = type;
    this.category_name = category_name;
    this.discount = discount;
  }
}
