package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKUserComment;

import java.util.List;

/**
 * Carries ZKUserComment entries in datas together with an int count sent alongside them.
 */
public class CommentListParseBean  extends BaseParseBean<CommentListParseBean>
{
    public  int count;

    public List<ZKUserComment> datas;
}
