/*
 * Serializable pair of strings, s and l, both null until set.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class ImageBean implements Serializable
{
    public String s;
    public String l;
}
