/* Stand-in for the AMap SDK (not the vendor's code): walk route answer, with its paths. */
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult extends RouteResult {

    private final List<WalkPath> paths;

    WalkRouteResult(RouteSearch.WalkRouteQuery query, List<WalkPath> paths) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.paths = paths;
    }

    public List<WalkPath> getPaths() { return paths; }
}
