/*
 * Always uses one row, with id 1: saveShops overwrites it with the whole page as JSON, and
 * getShops reads it back and returns only the page's datas list. Database errors are printed and
 * swallowed. A failed read therefore looks the same as an empty cache (null), and a failed write
 * is silent.
 */
package app.cache;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.ZKShopList;
import com.taltaro.rentcard.bean.Entity.cache.ShopListCache;
import com.taltaro.rentcard.bean.ZKShopListParseBean;

import java.util.List;

import app.util.JsonUtils;
import database.DbUtilsProvider;

/**
 * Keeps the first page of the shop list as JSON in one row of the cache database, so the main
 * screen has shops to show before the server answers.
 */
public class ShopCacheManager {
    /**
     * A fixed id, so every save replaces the same row instead of adding another.
     */
    private static final int ROW_ID = 1;
    private static ShopCacheManager instance = new ShopCacheManager();

    public static ShopCacheManager getInstance() {
        return instance;
    }

    /**
     * The cached shops, or null when nothing was saved yet.
     */
    public List<ZKShopList> getShops() {
        try {
            ShopListCache row = DbUtilsProvider.getCacheDb(MMApp.getAppContext()).findById(ShopListCache.class, ROW_ID);
            ZKShopListParseBean bean = row == null ? null : JsonUtils.fromJson(row.datas, ZKShopListParseBean.class);
            return bean == null ? null : bean.datas;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveShops(ZKShopListParseBean page) {
        ShopListCache row = new ShopListCache(new Gson().toJson(page));
        row.id = ROW_ID;
        try {
            DbUtilsProvider.getCacheDb(MMApp.getAppContext()).saveOrUpdate(row);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
