// Stand-in for the Baidu map SDK: something drawn on the map (kept in the map's overlay list).
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }
}
