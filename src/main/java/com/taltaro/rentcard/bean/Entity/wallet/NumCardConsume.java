/*
 * Numbered-card consumption history record, mapped by xUtils to table numcardconsumehis.
 */
package com.taltaro.rentcard.bean.Entity.wallet;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "numcardconsumehis") public class NumCardConsume {

  public long time;
  /**
   * Unlike CardConsume, this record marks id as its primary key explicitly.
   */
  @Id public int id;
  public int project_id;
  public String name = "";
  public String desc = "";
}
