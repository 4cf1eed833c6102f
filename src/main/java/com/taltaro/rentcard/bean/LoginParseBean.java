/*
 * Parsed login answer: a user and a token string.
 */
package com.taltaro.rentcard.bean;

import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;

import org.json.JSONObject;

public class LoginParseBean extends BaseParseBean<LoginParseBean>
{
    public  ZkUserDetail user;

    public String token;

    /**
     * Only passes the same arguments to the inherited parse, so it behaves exactly as
     * BaseParseBean.parse.
     */
    @Override
    public LoginParseBean parse(JSONObject content, Class<LoginParseBean> clazz)
    {
        return super.parse(content, clazz);
    }
}
