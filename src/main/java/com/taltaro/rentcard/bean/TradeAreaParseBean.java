/*
 * Parsed list of TradeArea entries, each carrying its own sub-area list.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.TradeArea;

import java.util.List;

public class TradeAreaParseBean extends BaseParseBean<TradeAreaParseBean>
{
    public List<TradeArea> datas;
}
