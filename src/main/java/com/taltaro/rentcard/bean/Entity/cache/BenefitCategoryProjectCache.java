/*
 * xUtils table row that stores the projects for one category as a single string. It is keyed by a
 * category_id that the caller supplies, because the key is not auto-incremented.
 */
package com.taltaro.rentcard.bean.Entity.cache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "benefitcategoryproject")
public class BenefitCategoryProjectCache implements Serializable {

    @Id
    @NoAutoIncrement
    public int category_id;
    public  String projects;
}
