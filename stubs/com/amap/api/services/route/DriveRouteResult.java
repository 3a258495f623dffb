/* Stand-in for the AMap SDK (not the vendor's code): drive route answer, with its paths and
 * the query that asked for it. */
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult extends RouteResult {

    private final List<DrivePath> paths;
    private final RouteSearch.DriveRouteQuery query;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.query = query;
        this.paths = paths;
    }

    public List<DrivePath> getPaths() { return paths; }
    public RouteSearch.DriveRouteQuery getDriveQuery() { return query; }
}
