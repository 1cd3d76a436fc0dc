// Stand-in for the Baidu map SDK: one driving route, from its starting node to its terminal node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {
    private final RouteNode starting, terminal;

    DrivingRouteLine(RouteNode starting, RouteNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public RouteNode getStarting() { return starting; }
    public RouteNode getTerminal() { return terminal; }
}
