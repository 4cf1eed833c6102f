// Stand-in for the Baidu map SDK (a renderer): a plain view that draws no map, only a background
// and the position of each marker it was given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the options, which the real view applies.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty: the real view passes these lifecycle calls to its map renderer.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE3, 0xEA, 0xE0));
        float textSize = 14 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        float y = 2 * textSize;
        for (OverlayOptions overlay : map.getOverlays()) {
            if (overlay instanceof MarkerOptions && ((MarkerOptions) overlay).getPosition() != null) {
                LatLng position = ((MarkerOptions) overlay).getPosition();
                canvas.drawText(position.latitude + ", " + position.longitude, textSize, y, paint);
                y += 1.5f * textSize;
            }
        }
    }
}
