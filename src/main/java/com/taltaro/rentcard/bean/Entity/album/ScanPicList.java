/*
 * Serializable wrapper around one list of ScanPicBean entries, which starts empty.
 */
package com.taltaro.rentcard.bean.Entity.album;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanPicList implements Serializable {
    public List<ScanPicBean> list=new ArrayList<ScanPicBean>();
}
