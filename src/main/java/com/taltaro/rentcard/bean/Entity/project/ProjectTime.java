/*
 * Row that wraps one ZKProjectListItem_1_1 under a type from the caller, which is not forced to
 * TYPE_TIME_CARD.
 */
package com.taltaro.rentcard.bean.Entity.project;

import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;

public class ProjectTime extends BaseProjectDetail {
    public ZKProjectListItem_1_1 project;

    public ProjectTime(int type,ZKProjectListItem_1_1 project) {
        super(type);
        this.project=project;
    }
}
