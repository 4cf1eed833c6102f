/*
 * Card type entry with an int id and a name, empty by default.
 */
package com.taltaro.rentcard.bean.Entity;

public class StoreCardType
{
    public int id;

    public String name = "";
}
