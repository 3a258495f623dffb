/* Stand-in for the AMap SDK (not the vendor's code): a bus path of a route result.
 * The stand-in's path is one straight step from start to target. */
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {

    private final List<BusStep> steps;

    BusPath(List<BusStep> steps) {
        this.steps = steps;
    }

    public List<BusStep> getSteps() { return steps; }
}
