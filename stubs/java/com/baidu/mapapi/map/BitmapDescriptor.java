// Stand-in for the Baidu map SDK: an icon for the map (the plain map draws none).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
