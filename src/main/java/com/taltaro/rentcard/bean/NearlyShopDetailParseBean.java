/*
 * Parsed nearby shop detail: users plus a user_num that is sent on its own and not computed from
 * users, a VipCard list, card_id and card_name, NearlyCategoryProjects groups under alls, and
 * benefit strings.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.NearlyCategoryProjects;
import com.taltaro.rentcard.bean.Entity.VipCard;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

import java.util.List;

public class NearlyShopDetailParseBean extends BaseParseBean<NearlyShopDetailParseBean>
{
    
    public  List<ZkUserDetail> users;

    public  int user_num;
    
    public  List<VipCard> cards;

    public  int id;

    public  int card_id;

    public  String card_name;

    public  List<NearlyCategoryProjects> alls;

    public  List<String> benefits;


}
