package com.taltaro.rentcard.bean.Entity.album;

import java.io.Serializable;
import java.util.List;

/**
 * One folder of images: its name, the cover image (the first one found) and its images.
 */
public class AlbumInfo implements Serializable {
    private int image_id;
    private String path_absolute;
    private String name_album;
    private List<PhotoInfo> list;

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getName_album() {
        return name_album;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
