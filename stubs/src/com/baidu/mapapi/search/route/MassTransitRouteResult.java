// Stand-in for the Baidu search SDK's MassTransitRouteResult (a kind of route this stand-in never plans).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
