// Stand-in for the Baidu map SDK: describes a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    @Override
    Overlay create() {
        return new Polyline(points);
    }
}
