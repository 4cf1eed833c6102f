/*
 * One page of ZKShopList rows, with prev and next strings starting empty and a page_is_last flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKShopList;

import java.util.List;

public class ZKShopListParseBean extends BaseParseBean<ZKShopListParseBean>
{
    public String prev="";

    public String next="";

    public boolean page_is_last;

    public List<ZKShopList> datas;
}
