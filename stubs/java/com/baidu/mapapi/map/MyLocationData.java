// Stand-in for the Baidu map SDK: the device position shown on the map (the plain map shows none).
package com.baidu.mapapi.map;

public class MyLocationData {
    private MyLocationData() {
    }

    public static class Builder {
        public Builder latitude(double v) { return this; }
        public Builder longitude(double v) { return this; }
        public Builder accuracy(float v) { return this; }
        public Builder direction(float v) { return this; }
        public MyLocationData build() { return new MyLocationData(); }
    }
}
