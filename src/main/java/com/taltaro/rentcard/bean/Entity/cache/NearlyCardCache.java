/*
 * xUtils table row that caches one card's details as a single string. It is keyed by a card_id
 * that the caller supplies rather than an auto-incremented one.
 */
package com.taltaro.rentcard.bean.Entity.cache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "nearlycardcache")
public class NearlyCardCache implements Serializable {

    @Id
    @NoAutoIncrement
    public int card_id;
    public  String card_detail;
        }
