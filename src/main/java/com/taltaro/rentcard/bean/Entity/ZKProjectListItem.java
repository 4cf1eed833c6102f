/*
 * Serializable list row for a project. image and name default to empty strings, while user, notice
 * and card_type stay null until assigned.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class ZKProjectListItem  implements Serializable {

	public ZkUserDetail user;
	public Notice notice;

	public String image="";
	public String name="";
	public double orgin_price;
    public int id;
	public double total_price;
	public double price;
	//        时间(单位：天)
	public int during;
	public double rent_price;
	public boolean can_hire;
	public CategoryType card_type;
}
