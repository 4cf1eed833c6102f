/*
 * xUtils table row holding order_list as one string per userid. The caller sets userid, because
 * the key is not auto-incremented.
 */
package com.taltaro.rentcard.bean.Entity.cache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "OrderListCache")
public class OrderListCache {

    @Id
    @NoAutoIncrement
    public int userid;
    public String order_list;

}
