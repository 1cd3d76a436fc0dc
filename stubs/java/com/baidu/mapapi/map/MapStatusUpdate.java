// Stand-in for the Baidu map SDK: a change of map status (a new status, or a span to fit).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
