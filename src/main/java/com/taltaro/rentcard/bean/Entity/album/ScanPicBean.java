/*
 * Serializable picture entry holding an image URL and a name. It has constructors for none, one or
 * both values, and setters that return this for chaining.
 */
package com.taltaro.rentcard.bean.Entity.album;

import java.io.Serializable;

public class ScanPicBean implements Serializable {
    public ScanPicBean() {

    }

    public ScanPicBean(String image_url) {
        this.image_url = image_url;
    }
    public ScanPicBean(String image_url,String image_name) {
        this.image_url = image_url;
        this.image_name =image_name;
    }

    /**
     * Both fields start as empty strings, but the constructors assign over them. A null argument
     * leaves that field null.
     */
    public  String image_url="";
    public  String image_name="";



    public String getImage_url() {
        return image_url;
    }

    public ScanPicBean setImage_url(String image_url) {
        this.image_url = image_url;
        return this;
    }

    public String getImage_name() {
        return image_name;
    }

    public ScanPicBean setImage_name(String image_name) {
        this.image_name = image_name;
        return this;
    }
}
