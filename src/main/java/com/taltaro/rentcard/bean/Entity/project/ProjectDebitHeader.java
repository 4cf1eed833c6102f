/*
 * Header row that holds total_money, discount and money_left as given. The type from the caller is
 * stored without checking that it equals TYPE_DEBIT_CARD_HEADER.
 */
package com.taltaro.rentcard.bean.Entity.project;

public class ProjectDebitHeader extends BaseProjectDetail {
    public double total_money;
    public String discount;
    public double money_left;

    public ProjectDebitHeader(int type,double total_money, String discount, double money_left) {
        super(type);
       this. total_money=total_money;
        this. discount=discount;
        this. money_left=money_left;
    }
}
