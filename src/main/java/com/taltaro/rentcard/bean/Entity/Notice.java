/*
 * Serializable notice with a reserve flag and stime and etime strings.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class Notice implements Serializable
{
    public boolean reserve;

    public String stime;

    public String etime;
}
