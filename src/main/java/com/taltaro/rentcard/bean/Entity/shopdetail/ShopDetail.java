/*
 * Parsed shop-detail data: the shop's profile, images, rental cards, projects and a more-cards
 * flag. Its scalar fields repeat those of ShopDetailHeader. rent_cards, projects and has_more_card
 * hold what ShopDetailUser, ShopDetailProject and ShopDetailMore wrap, so one instance can be
 * split into typed list rows.
 */
package com.taltaro.rentcard.bean.Entity.shopdetail;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ImageBean;
import com.taltaro.rentcard.bean.Entity.Notice;
import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;

import java.util.List;

public class ShopDetail extends BaseParseBean {

  public int id;
  public String name = "";
  public String branch_name = "";
  public String tel = "";
  public String address = "";
  public float mark;
  public int comment_count;
  /**
   * Coordinates are kept as strings, defaulting to empty, not as numbers.
   */
  public String lat = "";
  public String lng = "";
  public Notice notice;
  /**
   * The list fields have no default and stay null when not filled.
   */
  public List<ImageBean> images;
  public List<ZKCardList_1_1> rent_cards;
  public List<ZKProjectListItem_1_1> projects;
  public boolean has_more_card;


}
