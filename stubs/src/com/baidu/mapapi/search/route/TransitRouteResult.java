// Stand-in for the Baidu search SDK's TransitRouteResult (a kind of route this stand-in never plans).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
