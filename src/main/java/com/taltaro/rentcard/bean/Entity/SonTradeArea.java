/*
 * Serializable id and name pair; the only declared constructor takes both values.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class SonTradeArea implements Serializable
{
    public SonTradeArea(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int id;
    public String name;
}
