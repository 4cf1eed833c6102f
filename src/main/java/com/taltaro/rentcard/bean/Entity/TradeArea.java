/*
 * Serializable area with id, name and a sons list of SonTradeArea that starts as an empty
 * ArrayList rather than null.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:获取到的商圈模型
 */

public class TradeArea implements Serializable
{
    public int id;
    public String name;
    public List<SonTradeArea> sons=new ArrayList<>();
}
