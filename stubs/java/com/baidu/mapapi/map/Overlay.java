// Stand-in for the Baidu map SDK: something drawn on the map (the plain map draws none).
package com.baidu.mapapi.map;

public class Overlay {
    public void remove() {
    }
}
