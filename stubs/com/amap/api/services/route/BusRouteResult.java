/* Stand-in for the AMap SDK (not the vendor's code): bus route answer, with its paths and
 * the query that asked for it. */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult extends RouteResult {

    private final List<BusPath> paths;
    private final RouteSearch.BusRouteQuery query;

    BusRouteResult(RouteSearch.BusRouteQuery query, List<BusPath> paths) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.query = query;
        this.paths = paths;
    }

    public List<BusPath> getPaths() { return paths; }
    public RouteSearch.BusRouteQuery getBusQuery() { return query; }
}
