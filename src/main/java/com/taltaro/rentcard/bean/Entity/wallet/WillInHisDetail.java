/*
 * Pending-income history record, mapped by xUtils to table willinhis, with the same fields as
 * InComeHisDetail.
 */
package com.taltaro.rentcard.bean.Entity.wallet;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "willinhis") public class WillInHisDetail implements Serializable {

  public long time;
  public int id;
  public String title = "";
  public String project_desc = "";
  public String pay_desc = "";
  public String money = "";
  public String order_no = "";
  public String type = "";
}
