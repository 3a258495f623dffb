/* Stand-in for the AMap SDK (not the vendor's code): a driving path of a route result.
 * The stand-in's path is one straight step from start to target. */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {

    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() { return steps; }
}
