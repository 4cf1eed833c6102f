/*
 * Serializable holder for a single desc string, null until set.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class Step implements Serializable
{

    public String desc;
}
