/*
 * Serializable shop row with user and rent counts and an area name. discount and images have no
 * default and start null.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class ZKShopList implements Serializable {


    public int id;

    public String name="";
    public String branch_name="";
    public int user_num;
    public int rent_num;
    public String discount;
    public String area_name="";
    public String lat="";
    public String lng="";
    public List<ImageBean>images;

}
