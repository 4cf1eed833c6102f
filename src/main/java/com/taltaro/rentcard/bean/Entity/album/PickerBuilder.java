/*
 * Serializable settings for an image picker, configured through chained setters that each return
 * this. It holds a picker mode, a crop size, a limit on how many images can be chosen and a list
 * of extra entries.
 */
package com.taltaro.rentcard.bean.Entity.album;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerBuilder implements Serializable {
    /**
     * Crop size starts at 800 and the image limit at 3. mode stays null until setMode is called.
     */
    public static final int DEFAULT_CROP_SIZE = 800;
    private int crop_size = DEFAULT_CROP_SIZE;  //图片裁剪大小
    private int imageNumLimit = 3;  //图片选择上限
    private PickerMode mode;   //初始化图片选择模式
    /**
     * 需要添加的附加项
     */
    private ArrayList<String> addList = new ArrayList<String>();
    public PickerMode getMode() {
        return mode;
    }

    public PickerBuilder setMode(PickerMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * getCROP returns the constant 800 whatever setCropsize stored, while getCrop_size returns the
     * current crop size.
     */
    public int getCROP() {
        return DEFAULT_CROP_SIZE;
    }
    public int getCrop_size() {
        return crop_size;
    }

    public PickerBuilder setCropsize(int crop_size) {
        this.crop_size = crop_size;
        return this;
    }



    public PickerBuilder setImageNumLimit(int imageNumLimit) {
        this.imageNumLimit = imageNumLimit;
        return this;
    }

    public int getImageNumLimit() {
        return imageNumLimit;
    }

    /**
     * Stores the list passed in rather than a copy, so later changes to it show through
     * getAddList. Passing null replaces the empty default.
     */
    public PickerBuilder setAddList(ArrayList<String> addList) {
        this.addList = addList;
        return this;
    }

    public ArrayList<String> getAddList() {
        return addList;
    }

}
