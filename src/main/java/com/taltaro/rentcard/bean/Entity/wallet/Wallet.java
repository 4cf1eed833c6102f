/*
 * Wallet balances for one user, mapped by xUtils to table wallet and parsed through BaseParseBean.
 * Money, withdraw and will_in are double amounts.
 */
package com.taltaro.rentcard.bean.Entity.wallet;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.taltaro.rentcard.base.BaseParseBean;

@Table(name = "wallet")
public class Wallet  extends BaseParseBean {
  /**
   * NoAutoIncrement means uid comes from the object itself, so a save with the same uid refers to
   * the same row.
   */
  @Id
  @NoAutoIncrement
  public int uid;
  public double money;
  public double withdraw;
  public double will_in;
  public boolean has_withdraw_pwd;
}
