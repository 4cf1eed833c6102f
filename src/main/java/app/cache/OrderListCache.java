/*
 * Every call reads UserPrefs.getUserId at that moment, so save, getOrders and clear all act on the
 * row of whoever is logged in then. The whole OrderListParseBean is stored as JSON, but only its
 * datas list comes back out.
 */
package app.cache;

import com.google.gson.Gson;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;
import com.taltaro.rentcard.bean.OrderListParseBean;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;
import database.UserDbStore;

/**
 * The first page of the logged-in user's orders, kept in data.db as one OrderListCache row per
 * user (the page as JSON), so the order list shows it before the server answers.
 */
public class OrderListCache {

    private static OrderListCache instance = new OrderListCache();

    private OrderListCache() {
    }

    public static OrderListCache getInstance() {
        return instance;
    }

    /** The cached orders of the current user; an empty list when there are none. */
    public List<ZKOrderListItem> getOrders() {
        // The row's entity class has the same simple name as this class, so it has to be written
        // with its full package name.
        com.taltaro.rentcard.bean.Entity.cache.OrderListCache row = UserDbStore.getInstance().findById(
                com.taltaro.rentcard.bean.Entity.cache.OrderListCache.class, UserPrefs.getUserId());
        OrderListParseBean page = row == null ? null : JsonUtils.fromJson(row.order_list, OrderListParseBean.class);
        // Having no row, a null result from JsonUtils.fromJson, or a page without datas all give a
        // new empty list, so callers never receive null.
        return page == null || page.datas == null ? new ArrayList<ZKOrderListItem>() : page.datas;
    }

    public void save(OrderListParseBean page) {
        com.taltaro.rentcard.bean.Entity.cache.OrderListCache row = new com.taltaro.rentcard.bean.Entity.cache.OrderListCache();
        row.userid = UserPrefs.getUserId();
        row.order_list = new Gson().toJson(page);
        // The row's userid is the same value that findById and deleteById use as its id, so a
        // later save replaces the earlier page for that user.
        UserDbStore.getInstance().saveOrUpdate(row);
    }

    public void clear() {
        UserDbStore.getInstance().deleteById(com.taltaro.rentcard.bean.Entity.cache.OrderListCache.class, UserPrefs.getUserId());
    }
}
