/*
 * Serializable card entry with id, a name defaulting to empty, total_num and left_num.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class NumCard implements Serializable
{
    public  int id ;

    public  String name ="";

    public  int total_num ;

    public  int left_num;
}
