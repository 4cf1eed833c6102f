/*
 * Income history record, mapped by xUtils to table incomehis and Serializable. Money and type are
 * stored as text, not as numbers.
 */
package com.taltaro.rentcard.bean.Entity.wallet;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "incomehis") public class InComeHisDetail implements Serializable {

  public long time;
  public int id;
  public String title = "";
  public String project_desc = "";
  public String pay_desc = "";
  public String money = "";
  public String order_no = "";
  public String type = "";
}
