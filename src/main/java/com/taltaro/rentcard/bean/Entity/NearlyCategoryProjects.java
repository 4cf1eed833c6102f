/*
 * Groups ZKProjectListItem projects under a category name and discount, both empty by default.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.List;

public class NearlyCategoryProjects implements Serializable
{

    public String category_name="";

    public String discount="";

    public List<ZKProjectListItem> projects;
}
