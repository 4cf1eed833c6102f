/*
 * Parsed list of CategoryType entries in datas, null until the parser fills it.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.CategoryType;

import java.util.List;

public class ProjectCategoryParseBean extends BaseParseBean<ProjectCategoryParseBean>
{

    public List<CategoryType> datas;

}
