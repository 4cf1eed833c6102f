/*
 * Parsed owner view of a card: the user, pass_time, money and discount totals, a num_cards list
 * and one DebitCard for money cards.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.base.BaseParseBean;

import java.util.List;

public class OwnerCardDetail extends BaseParseBean<OwnerCardDetail>
{
    public UserEntity user;
    public  long pass_time;
    public  double total_money;

    public  double discount;
    public  int num_card_num;

    public  double num_card_discount;

    public List<ZKProjectListItem_1_1> num_cards;
    public DebitCard money_cards;


    /**
     * A static nested class, so its instances need no enclosing OwnerCardDetail.
     */
    public static class UserEntity{
        public String name;
        public String mobile;
        public int money;
        public int uid;
        public String avatar;
    }

}
