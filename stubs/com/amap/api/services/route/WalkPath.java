/* Stand-in for the AMap SDK (not the vendor's code): a walking path of a route result.
 * The stand-in's path is one straight step from start to target. */
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {

    private final List<WalkStep> steps;

    WalkPath(List<WalkStep> steps) {
        this.steps = steps;
    }

    public List<WalkStep> getSteps() { return steps; }
}
