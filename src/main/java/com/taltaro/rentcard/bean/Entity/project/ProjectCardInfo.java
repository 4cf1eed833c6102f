/*
 * Card-info row carrying a user's uid, name and avatar and a long pass_time. The caller passes in
 * the type rather than it being fixed to TYPE_CARD_INFO, and the empty constructor leaves it 0.
 */
package com.taltaro.rentcard.bean.Entity.project;

public class ProjectCardInfo extends BaseProjectDetail {

    public ProjectCardInfo(){

    }

    public ProjectCardInfo(int type,int uid, String name, String avatar, long pass_time) {
        super(type);

        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.pass_time = pass_time;
    }


    public int uid;
    public String name;
    public String avatar;
    public  long pass_time;

}
