/*
 * Serializable wrapper for a BaseShopCard list; the setter returns this for chaining and keeps the
 * caller's list reference rather than copying it.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.bean.Entity.shopcard.BaseShopCard;

import java.io.Serializable;
import java.util.List;

public class NearlyDetailCache implements Serializable
{
    private List<BaseShopCard> nearlyList;

    public List<BaseShopCard> getNearlyList()
    {
        return nearlyList;
    }
    public NearlyDetailCache setNearlyList(List<BaseShopCard> nearlyList)
    {
        this.nearlyList = nearlyList;
        return this;
    }

}
