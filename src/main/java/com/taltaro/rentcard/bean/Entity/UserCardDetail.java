/*
 * Parsed user card that xUtils can also store in the usercard table keyed by card_id; transfer
 * copies another instance's fields into this one so a kept object can take new values.
 */
package com.taltaro.rentcard.bean.Entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.taltaro.rentcard.base.BaseParseBean;

import java.util.List;

@Table(name = "usercard")
public class UserCardDetail extends BaseParseBean<UserCardDetail>
{
    public int uid;

    public int area_id;

    public int shop_id;

    /**
     * Taken as given: NoAutoIncrement means the table does not generate it, so card_id must be set
     * before saving.
     */
    @Id
    @NoAutoIncrement
    public int card_id;

    public String card_name = "";

    public String mobile="";

    public String shop_name="";

    public String user_name="";

    public int status=1;

    public String yield="3";

    public double money;

    public boolean enough;

    public String tel="";

    public boolean has_window;
    public int card_type;

    public List<NumCard> num_cards;


    /**
     * Copies each field declared here by plain assignment, card_id included, so the row key
     * changes too; num_cards is shared with bean, not copied, and a null bean throws
     * NullPointerException.
     */
    public void transfer(UserCardDetail bean)
    {
        this.uid = bean.uid;
        this.area_id = bean.area_id;
        this.shop_id = bean.shop_id;
        this.card_id = bean.card_id;
        this.card_name = bean.card_name;
        this.mobile = bean.mobile;
        this.shop_name = bean.shop_name;
        this.user_name = bean.user_name;
        this.status = bean.status;
        this.yield = bean.yield;
        this.money = bean.money;
        this.enough = bean.enough;
        this.tel = bean.tel;
        this.has_window = bean.has_window;
        this.card_type = bean.card_type;
        this.num_cards = bean.num_cards;
    }
}
