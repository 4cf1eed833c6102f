/*
 * Row that wraps one ZKProjectListItem_1_1. The type comes from the caller and is not forced to
 * TYPE_DEBIT_CARD.
 */
package com.taltaro.rentcard.bean.Entity.project;

import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;

public class ProjectDebit extends BaseProjectDetail {
    public ZKProjectListItem_1_1 project;

    public ProjectDebit(int type,ZKProjectListItem_1_1 project) {
        super(type);
        this.project=project;
    }
}
