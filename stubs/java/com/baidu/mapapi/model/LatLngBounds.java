// Stand-in for the Baidu map SDK: the rectangle around a set of points (the plain map fits to none).
package com.baidu.mapapi.model;

public class LatLngBounds {
    private LatLngBounds() {
    }

    public static class Builder {
        public Builder include(LatLng p) { return this; }
        public LatLngBounds build() { return new LatLngBounds(); }
    }
}
