// Stand-in for the Baidu map SDK: the map's zoom level and centre (the plain map shows neither).
package com.baidu.mapapi.map;

public class MapStatus {
    MapStatus() {
    }

    public static class Builder {
        public Builder zoom(float zoom) { return this; }
        public MapStatus build() { return new MapStatus(); }
    }
}
