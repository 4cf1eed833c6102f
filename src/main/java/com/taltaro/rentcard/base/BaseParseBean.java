/*
 * Parses a JSONObject into a new clazz instance by turning it back into text and decoding that
 * with JsonUtils. The instance the method is called on is not used.
 */
package com.taltaro.rentcard.base;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseParseBean<T extends BaseParseBean> implements Serializable {

    public T parse(JSONObject json, Class<T> clazz) {
        return JsonUtils.fromJson(json.toString(), clazz);
    }
}
