/*
 * One page of FavoriteListItem rows, with prev and next strings that start empty and a
 * page_is_last flag.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.FavoriteListItem;

import java.util.List;

public class FavoriteListParserBean extends BaseParseBean<FavoriteListParserBean>
{
    public String prev="";

    public String next="";

    public boolean page_is_last;

    public List<FavoriteListItem> datas;
}
