/*
 * Serializable favourites entry: image and name default to empty, plus id, two prices and a user.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class FavoriteListItem implements Serializable
{
    public String image="";

    public String name="";

    public int id;

    public double total_price;

    public double price;

    public ZkUserDetail user;
}
