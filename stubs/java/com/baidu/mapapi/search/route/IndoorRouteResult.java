// Stand-in for the Baidu map SDK: the answer of a indoor route search (the stand-in runs none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
