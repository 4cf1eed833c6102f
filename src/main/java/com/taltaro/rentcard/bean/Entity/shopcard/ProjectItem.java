/*
 * List row that wraps one project entry. Each constructor copies the caller's type unchanged into
 * the inherited field, so callers must pass a BaseShopCard constant.
 */
package com.taltaro.rentcard.bean.Entity.shopcard;

import com.taltaro.rentcard.bean.Entity.ZKProjectListItem;

public class ProjectItem extends BaseShopCard {

  public int category_position;
  public ZKProjectListItem item;


  /**
   * category_position keeps its default of 0 with this constructor.
   */
  public ProjectItem(int type, ZKProjectListItem item) {
    super();
    this.type = type;
    this.item = item;
  }

  public ProjectItem(int type, int category_position, ZKProjectListItem item) {
    super();
    this.type = type;
    this.category_position = category_position;
    this.item = item;
  }
}
