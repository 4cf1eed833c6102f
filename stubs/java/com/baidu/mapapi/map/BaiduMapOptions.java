// Stand-in for the Baidu map SDK (a renderer): map view options, none of them used.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
