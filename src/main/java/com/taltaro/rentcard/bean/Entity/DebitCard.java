/*
 * Holds total_money, money_left, a discount string and a ZKProjectListItem_1_1 list.
 */
package com.taltaro.rentcard.bean.Entity;

import java.util.List;

public class DebitCard
{

    public  double total_money;

    public List<ZKProjectListItem_1_1> projects;
    public String discount;
    public double money_left;
}
