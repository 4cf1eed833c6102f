package com.taltaro.rentcard.bean.Entity.album;

/**
 * Declaration order fixes the ordinals; reorder only if nothing stores them.
 */
public enum PickerMode {
    SINGLE_IMAGE,   //单选
    MULTIPLE_IMAGES,  //多选模式
    SELECT_CROP,  //选择裁剪
    CAMERA_CROP     //拍照并裁剪



}
