/*
 * Serializable shop record that adds a branch name, a notice, a float mark and a list of
 * ZKCardList_1_1 cards to the plain shop fields.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class ZKShopDetail_1_1 implements Serializable {

    public int id;

    public String name="";
    public String branch_name="";
    public String tel="";
    public String address="";
    public String lat="";
    public String lng="";
    public List<ImageBean>images;
    public Notice notice;
    public List<ZKCardList_1_1> rent_cards;
    public float mark;
}
