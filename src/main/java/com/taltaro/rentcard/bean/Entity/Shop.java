/*
 * Serializable shop with an int id and a name, empty by default.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class Shop implements Serializable
{
    public  int id;

   public  String name="";
}
