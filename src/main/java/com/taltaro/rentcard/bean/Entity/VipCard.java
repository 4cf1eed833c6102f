/*
 * Serializable card entry with a name, an image URL string and an int id.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

/**
 * 类描述:获取到的会员东名和图片
 */

public class VipCard implements Serializable
{
    public String name="";
    public String image="";    //图片url
    public int  id;
}
