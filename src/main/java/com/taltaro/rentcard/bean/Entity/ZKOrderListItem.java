/*
 * Serializable order row; pay_status and used are plain ints that nothing here checks against the
 * PAY_STATUS and USE_STATUS constants declared in this class.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class ZKOrderListItem implements Serializable
{
    public final static int PAY_STATUS_WAITING_PAY=0;//待支付
    public final static int PAY_STATUS_PAYED=1;//已支付
    public final static int PAY_STATUS_REFUNDING=2;//退款中
    public final static int PAY_STATUS_REFUNDED=3;//已退款

    /**
     * These two constants are the only values named for used.
     */
    public final static int USE_STATUS_NOT_USE = 0;
    public final static int USE_STATUS_USED = 1;

    public int id;

    public String order_no = "";

    public ZKProjectListItem project;

    public String code = "";

    public int used;

    public boolean has_expired;

    public boolean has_comment;

    public String expire_date = "";

    public int pay_status;

    public long ctime;
}
