/* Stand-in for the AMap SDK (not the vendor's code): route planning. Each mode answers one path,
 * a straight line from start to target (drive passes through its waypoints).
 * Answers arrive on the main looper with code 0 (success); a query without both points gets a
 * null result and AMapException.CODE_INVALID_PARAMETER. */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.PlaceData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** Result code of a successful route, as the callers check it. */
    public static final int CODE_SUCCESS = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Only the start and target are kept; mode, city and nightFlag are ignored here, whereas
         * the SDK uses them to choose the transit plan.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * Mode, avoidPolygons and avoidRoad are ignored here, so the line never bends around
         * avoided areas or roads as the SDK's driving plan does.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public List<LatLonPoint> getPassedByPoints() { return passedByPoints; }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The walk mode is ignored.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is not used.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
        check(query == null ? null : query.getFromAndTo());
        List<LatLonPoint> line = line(query.getFromAndTo(), null);
        WalkStep step = new WalkStep(line);
        List<WalkPath> paths = new ArrayList<WalkPath>();
        paths.add(new WalkPath(Collections.singletonList(step)));
        return new WalkRouteResult(query, paths);
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        check(query == null ? null : query.getFromAndTo());
        List<LatLonPoint> line = line(query.getFromAndTo(), query.getPassedByPoints());
        DriveStep step = new DriveStep(line);
        List<DrivePath> paths = new ArrayList<DrivePath>();
        paths.add(new DrivePath(Collections.singletonList(step)));
        return new DriveRouteResult(query, paths);
    }

    public BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
        check(query == null ? null : query.getFromAndTo());
        List<LatLonPoint> line = line(query.getFromAndTo(), null);
        BusStep step = new BusStep(line);
        List<BusPath> paths = new ArrayList<BusPath>();
        paths.add(new BusPath(Collections.singletonList(step)));
        return new BusRouteResult(query, paths);
    }

    /**
     * The route is computed on the caller's thread before this returns, and only the listener call
     * is posted, unlike the SDK, which runs the search in the background.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        answer(() -> calculateWalkRoute(query), (l, result, code) -> l.onWalkRouteSearched(result, code));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        answer(() -> calculateDriveRoute(query), (l, result, code) -> l.onDriveRouteSearched(result, code));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        answer(() -> calculateBusRoute(query), (l, result, code) -> l.onBusRouteSearched(result, code));
    }

    private interface Route<R> {
        R calculate() throws AMapException;
    }

    private interface Answer<R> {
        void to(OnRouteSearchListener listener, R result, int code);
    }

    /** Computes the route now and answers the listener on the main looper, as the SDK does. */
    private <R> void answer(Route<R> route, Answer<R> answer) {
        R r = null;
        int code = CODE_SUCCESS;
        try {
            r = route.calculate();
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final R result = r;
        final int c = code;
        final OnRouteSearchListener l = listener;
        if (l != null) {
            PlaceData.post(new Runnable() {
                @Override
                public void run() {
                    answer.to(l, result, c);
                }
            });
        }
    }

    private static void check(FromAndTo ft) throws AMapException {
        if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
            throw new AMapException("start or target missing", AMapException.CODE_INVALID_PARAMETER);
        }
    }

    private static List<LatLonPoint> line(FromAndTo ft, List<LatLonPoint> via) {
        List<LatLonPoint> pts = new ArrayList<LatLonPoint>();
        pts.add(ft.getFrom().copy());
        if (via != null) {
            for (LatLonPoint p : via) {
                if (p != null) {
                    pts.add(p.copy());
                }
            }
        }
        pts.add(ft.getTo().copy());
        return pts;
    }
}
