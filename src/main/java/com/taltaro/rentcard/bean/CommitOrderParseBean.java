/*
 * Holds the server's answer to an order commit: the order number, the amount and the signing
 * fields a payment step reads, with every string starting empty rather than null.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;

public class CommitOrderParseBean extends BaseParseBean<CommitOrderParseBean>
{
    public static final int PAY_TYPE_WX = 1;//微信支付
    public static final int PAY_TYPE_ALIPAY = 2;//支付宝支付
    public static final int NEED_OTHER_PAY = 1;//需要第三方支付

    /**
     * Not checked against the two PAY_TYPE constants, so any other integer is kept as sent.
     */
    public int pay_type;

    public String pay_money = "";

    public String order_no = "";

     public String partner = "";

    public String seller = "";

    public String rsa_private = "";

     public int need_pay;

    public String subject = "";

     public String body = "";

     public String appid = "";
     //商户号
     public  String mch_id = "";

     public  String prepay_id = "";
     //随机字符串
     public  String nonce_str = "";

     public  String sign = "";
     //秒数
     public  String timestamp = "";

     /**
      * Carries a leading underscore because package is a reserved word in Java.
      */
     public  String _package = "";
}
