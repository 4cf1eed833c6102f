/*
 * One page of ZkProjectBenefit entries with prev and next strings and a page_is_last flag, the
 * same four values BenefitCache holds.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZkProjectBenefit;

import java.util.List;

public class ZKProjectBeneFitParseBean extends BaseParseBean<ZKProjectBeneFitParseBean>
{

    public String prev;

    public String next;

    public boolean page_is_last;

    public List<ZkProjectBenefit> datas;//项目列表

}
