/*
 * Serializable shop record with phone, address, string coordinates and a user count. images starts
 * null and the strings start empty.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class ZKShopNearly implements Serializable {

    public int id;

    public String name="";
    public String tel="";
    public String address="";
    public String lat="";
    public String lng="";
    public int user_num;
    public List<ImageBean>images;

}
