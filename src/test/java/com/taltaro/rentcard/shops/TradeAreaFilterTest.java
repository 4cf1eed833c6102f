/*
 * Tests the trade-area filter, opened from the main screen's floating button. Picking a father
 * area fills the son list. A son row closes the filter and opens ShopFilterActivity with a
 * comma-joined id list, an area title and a list of only that area's shops, which is then
 * refreshed from a new position. The second test seeds the file cache with one area that has no
 * children and checks the filter still loads.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.TradeArea;
import com.taltaro.rentcard.bean.TradeAreaParseBean;
import com.taltaro.rentcard.ui.activity.shop.ShopFilterActivity;

import org.junit.Test;

import app.util.FileCache;

import java.util.ArrayList;
import java.util.Collections;

public class TradeAreaFilterTest extends ShopsTest {

    @Test
    public void anAreaPickedInTheFilterListsItsShops() {
        Activity main = mainScreen();
        main.findViewById(R.id.fab).performClick();
        Activity filter = AppDriver.next();
        RecyclerView sons = rows(filter, R.id.rv_son, 7);
        assertTrue(shows(filter, "Silk Hair Studio"));
        // Once the filter has loaded, the file cache holds the two top-level areas.
        assertEquals(2, FileCache.loadTradeAreas(filter).size());

        // Picking the second father area swaps the son list to that area's shops and adds an all
        // entry.
        row(rows(filter, R.id.rv_father, 2), 1).performClick();
        AppDriver.idleFor(100);
        assertTrue(shows(filter, "Pearl Beauty"));
        assertTrue(shows(filter, "全部"));

        row(sons, 0).performClick();
        assertTrue(filter.isFinishing());
        Activity shops = AppDriver.next();
        assertTrue(shops instanceof ShopFilterActivity);
        // Son row 0 passes six comma-joined ids, matching the six rows the shop list must load
        // below.
        assertEquals("7,8,9,10,11,12", shops.getIntent().getStringExtra("ids"));
        assertEquals("Qianmen and Dashilan", shops.getTitle());

        RecyclerView list = rows(shops, R.id.rv_view, 6);
        AppDriver.idleFor(500);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(shows(shops, "Pearl Beauty(Qianmen)"));
        // Text from the main list's area must be absent, so only the picked area's shops are
        // listed.
        assertFalse(shows(shops, "Wangfujing and Dongdan"));

        moveNextToSilkHairStudio();
        ((SwipeRefreshLayout.OnRefreshListener) shops).onRefresh();
        // After moving and refreshing, row 0 is polled until it becomes the shop nearest the new
        // spot, 2.0km away.
        AppDriver.waitFor(() -> nameAndDistance(row(list, 0)).startsWith("Shine Auto Care"));
        assertEquals("Shine Auto Care(Qianmen) 2.0km", nameAndDistance(row(list, 0)));
    }

    @Test
    public void aKeptAreaWithoutChildrenOpensTheFilter() {
        Activity main = mainScreen();
        TradeArea area = new TradeArea();
        area.name = "Old Town";
        TradeAreaParseBean kept = new TradeAreaParseBean();
        kept.datas = new ArrayList<>(Collections.singletonList(area));
        // The saved list holds one area with only a name and no children. Opening the filter must
        // still show the father list and the shop names.
        FileCache.saveTradeAreas(main, kept);
        main.findViewById(R.id.fab).performClick();
        Activity filter = AppDriver.next();
        rows(filter, R.id.rv_father, 2);
        assertTrue(shows(filter, "Silk Hair Studio"));
    }
}
