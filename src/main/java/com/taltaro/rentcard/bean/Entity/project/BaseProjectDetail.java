/*
 * Base for the rows of a project detail list, each tagged by an int type. The constants 1 to 4
 * name the four row kinds.
 */
package com.taltaro.rentcard.bean.Entity.project;

import java.io.Serializable;

public class BaseProjectDetail implements Serializable {

    public static final int TYPE_CARD_INFO = 1;
    public static final int TYPE_TIME_CARD = 2;
    public static final int TYPE_DEBIT_CARD_HEADER = 3;
    public static final int TYPE_DEBIT_CARD = 4;


    public int type;

    /**
     * Leaves type at 0, which matches none of the four constants.
     */
    public BaseProjectDetail(){

    }

    public BaseProjectDetail(int type) {
        this.type = type;
    }

}
