/*
 * Serializable name, empty by default, paired with one ImageBean.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class TextImageBean implements Serializable
{
    public String name="";

    public ImageBean image;


}
