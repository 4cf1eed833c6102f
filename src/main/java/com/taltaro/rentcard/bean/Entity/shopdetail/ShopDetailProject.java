/*
 * Shop-detail list row that wraps one project entry. The caller supplies the type, which should be
 * a BaseShopDetail constant.
 */
package com.taltaro.rentcard.bean.Entity.shopdetail;

import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;

public class ShopDetailProject extends BaseShopDetail {

  public ZKProjectListItem_1_1 project;

  public ShopDetailProject(int type, ZKProjectListItem_1_1 project) {
    super();
    this.type = type;
    this.project = project;
  }


}
