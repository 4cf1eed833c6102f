/*
 * Serializable comment with a rank, content, author and the project it belongs to. images starts
 * as an empty list rather than null.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ZKUserComment implements Serializable {

    public int id;
    public long ctime;
    //    级别  5颗星
    public int rank;
    public String content="";
    public int uid;
    public int count;
    public ZkUserDetail user;
    public ZKProjectListItem_1_1 project;
    public ArrayList<ImageBean> images=new ArrayList<ImageBean>();
}
