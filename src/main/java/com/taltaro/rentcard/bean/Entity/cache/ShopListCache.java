/*
 * xUtils table row that stores datas as one string. id lacks NoAutoIncrement, so the one-argument
 * constructor leaves the id for the library to assign.
 */
package com.taltaro.rentcard.bean.Entity.cache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "shop_list_cache")
public class ShopListCache implements Serializable {


    @Id
    public  int id;
    public  String datas;

    public ShopListCache() {
    }


    public ShopListCache(String datas) {
        this.datas = datas;
    }
}
