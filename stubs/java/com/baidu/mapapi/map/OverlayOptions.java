// Stand-in for the Baidu map SDK (a renderer): something to lay over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
