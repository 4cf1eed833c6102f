/*
 * Parsed update data: url, version and content start empty; is_force is an int.
 */
package com.taltaro.rentcard.bean.Entity;

import com.taltaro.rentcard.base.BaseParseBean;

public class UpdateInfo extends BaseParseBean
{
    public String url = "";

    public int is_force;

    public String version = "";

    public String content = "";
}
