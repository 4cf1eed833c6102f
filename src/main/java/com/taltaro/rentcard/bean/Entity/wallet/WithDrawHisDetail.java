/*
 * Withdrawal history record, mapped by xUtils to table withdrawhis. Money is text and status is a
 * plain int.
 */
package com.taltaro.rentcard.bean.Entity.wallet;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "withdrawhis") public class WithDrawHisDetail implements Serializable {

  public long time;
  public int id;
  public String money = "";
  public String submit_no = "";
  public int status;
  public String reason = "";
}
