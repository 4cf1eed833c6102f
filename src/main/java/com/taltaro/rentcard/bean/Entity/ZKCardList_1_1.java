/*
 * Serializable card entry with id, project_num, a user and a discount string.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class ZKCardList_1_1 implements Serializable
{
    public int id;

    public int project_num;

    public ZkUserDetail user;

    public String discount;

}
