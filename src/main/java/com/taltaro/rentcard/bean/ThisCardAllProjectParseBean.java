/*
 * Parsed list of ZKProjectListItem entries in datas, with no paging fields.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem;

import java.util.List;

public class ThisCardAllProjectParseBean extends BaseParseBean<ThisCardAllProjectParseBean>
{

    public List<ZKProjectListItem> datas;

}
