// Stand-in for the Baidu search SDK's BikingRouteResult (a kind of route this stand-in never plans).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
