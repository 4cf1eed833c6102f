/*
 * Serializable shop record with id, phone, address and string coordinates. The strings default to
 * empty, and images starts null.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class ZKShopDetail implements Serializable {

    public int id;

    public String name="";
    public String tel="";
    public String address="";
    public String lat="";
    public String lng="";
    public List<ImageBean>images;
}
