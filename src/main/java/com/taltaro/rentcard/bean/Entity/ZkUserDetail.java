/*
 * User record that is parsed through BaseParseBean and also stored by xUtils in the user table.
 */
package com.taltaro.rentcard.bean.Entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.taltaro.rentcard.base.BaseParseBean;

@Table(name="user")
public class ZkUserDetail extends BaseParseBean<ZkUserDetail> {

    /**
     * uid is the primary key and is not auto-incremented, so it must be set before the record is
     * saved.
     */
    @Id
    @NoAutoIncrement
    public int uid;

    public String name;
    public String avatar;
    public String mobile;
    public int status;
    public double money;
    public boolean has_window;
    public boolean has_card;

    /**
     * Marked Transient, so empwd is left out of the user table's columns.
     */
    @Transient
    public String empwd;
}
