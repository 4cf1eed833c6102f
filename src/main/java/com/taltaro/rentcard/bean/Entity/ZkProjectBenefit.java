/*
 * Serializable project record tied to a card by card_id and card_name, with a ZKShopDetail shop
 * and a users list. user_nums is held apart and is not derived from users.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class ZkProjectBenefit implements Serializable {

    public int id;
    public String name;
    public double orgin_price;
    public double price;
    public String image;
    public int card_id;
    public String card_name;
    public ZKShopDetail shop;
    public int user_nums;
    public boolean can_hire;
    public int during;
    public  List<ZkUserDetail>users;




}
