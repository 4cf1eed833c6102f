/*
 * Serializable card listing with a user, shop and project, money amounts kept as strings, a
 * can_hire flag and rent_member_nums.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class ZKCardList implements Serializable
{
    public String name="";

    public String total_money="";

    public int id;

    public Shop shop;

    public String left_money="";

    public boolean can_hire;

    public ZkUserDetail user;

    public int rent_member_nums;

    public ZKProjectListItem project;

}
