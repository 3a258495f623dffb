/* Stand-in for the AMap SDK (not the vendor's code): bus route answer, with its paths. */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult extends RouteResult {

    private final List<BusPath> paths;

    BusRouteResult(RouteSearch.BusRouteQuery query, List<BusPath> paths) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.paths = paths;
    }

    public List<BusPath> getPaths() { return paths; }
}
