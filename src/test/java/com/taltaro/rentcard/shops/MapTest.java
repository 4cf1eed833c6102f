/*
 * Drives the shop map screen end to end. The first test reaches it from a shop detail's location
 * icon, checks the name, address, opening hours and marker coordinates, then taps navigate and
 * reads the geo URI from the started intent. The second test opens the map with only a name and
 * address, and expects navigation to search by name. Both rely on ShopsTest helpers, and on
 * started() capturing intents without opening their screens.
 */
package com.taltaro.rentcard.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.taltaro.rentcard.AppDriver;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.ui.activity.map.BaseMapAcitivty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MapTest extends ShopsTest {

    @Test
    public void theAddressShowsTheShopOnTheMapAndNavigatesToItsGpsPosition() {
        Activity detail = ShopDetailTest.silkHairStudio();
        row(rows(detail, R.id.rv_list, 8), 0).findViewById(R.id.iv_location).performClick();
        Activity map = AppDriver.next();
        assertTrue(shows(map, "Silk Hair Studio(Wangfujing)"));
        assertTrue(shows(map, "12 Wangfujing Street"));
        assertTrue(shows(map, "营业时间：09:00 - 21:00"));
        // The first overlay is taken to be the shop's marker. Its position is compared to within
        // 1e-9, so the marker must carry the shop's stored coordinates unchanged.
        MarkerOptions marker = (MarkerOptions) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(39.9162, marker.getPosition().latitude, 1e-9);
        assertEquals(116.4108, marker.getPosition().longitude, 1e-9);

        shadowOf(map).clickMenuItem(R.id.action_navi);
        // geo: takes "lat,lng"; bd09 (39.9162, 116.4108) is about (39.9085, 116.3982) in GPS terms.
        String[] position = started().getData().getSchemeSpecificPart().split("\\?")[0].split(",");
        // The scheme-specific part is cut at the first '?' and split on the comma. The 0.001
        // tolerance absorbs the approximation of the coordinate conversion.
        assertEquals(39.9085, Double.parseDouble(position[0]), 0.001);
        assertEquals(116.3982, Double.parseDouble(position[1]), 0.001);
    }

    @Test
    public void withoutCoordinatesNavigationSearchesByName() {
        Activity map = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), BaseMapAcitivty.class)
                .putExtra("shop_name", "Silk Hair Studio").putExtra("address", "12 Wangfujing Street"));
        shadowOf(map).clickMenuItem(R.id.action_navi);
        // With no coordinate extras, the test expects a name query at position 0,0. The whole URI
        // is compared as a string, so any added parameter fails it.
        assertEquals("geo:0,0?q=Silk Hair Studio", started().getData().toString());
    }
}
