package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class ZKProjectListItem_1_1 implements Serializable {

    public String image = "";
    public String name = "";
    public int id;
    /**
     * Marks a count card, where total_num applies; during is set only for timed cards.
     */
    public boolean is_num_card;

    //    一次性 租金
    public double first_price;
    //        总额
    public double total_price;
    //        折现金额/每月
    public double rent_price;
    //    时间    (计时才有)
    public long during;
    /**
     * discount and title default to "", so they are never null on a fresh instance.
     */
    public String discount = "";
    //        剩余数量 。
    public int left_num;

    //    总数量  (计次(充值)卡才有)
    public int total_num;
    //        单价()
    public double price;
    //    折现单价 (计次定额 充值)
    public double orgin_price;
    //      显示价格
    public double num_total_price;
    public String title = "";


}
