/*
 * Parsed refund progress: step sits beside four STEP constants numbered 1 to 4, together with the
 * refunded money and four long time fields.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.base.BaseParseBean;

/**
 * 类描述:退款订单详情
 */

public class RefundDetail extends BaseParseBean<RefundDetail>
{
    public final static int STEP_COMMIT_APPLY=1;
    public final static int STEP_MM_HANDLE_OVER=2;
    public final static int STEP_PAY_HANDLE_OVER=3;
    public final static int STEP_REFUND_SUCCESS=4;


    public  long deal_time;

    public  double money;

    public  long submit_time;

    public  long pay_time;

    public  long account_time;

    public int step;
}
