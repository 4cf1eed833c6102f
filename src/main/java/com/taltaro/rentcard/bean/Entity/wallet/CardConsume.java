/*
 * Card consumption history record, mapped by xUtils to table cardconsumehis.
 */
package com.taltaro.rentcard.bean.Entity.wallet;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "cardconsumehis") public class CardConsume {

  public long time;
  public int id;
  public String name = "";
  public String desc = "";
}
