package com.taltaro.rentcard.bean.Entity.album;

import java.io.Serializable;

/**
 * One image of the MediaStore, as the picker shows it; choose marks it selected.
 */
public class PhotoInfo implements Serializable {
    private int image_id;
    private String path_absolute;
    private boolean choose = false;

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
