/* Stand-in for the AMap SDK (not the vendor's code): POI search over the stand-in's list of places.
 * A keyword matches name, address or type; the type filter ("A|B") matches the place's type; a
 * bound keeps places within its radius of its centre (sorted by distance); otherwise the city
 * filter applies, and when it leaves nothing the cities that do have hits are suggested. Pages
 * are numbered from 0. Asynchronous answers arrive on the main looper with code 0 (success). */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.PlaceData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    /** Result code of a successful search, as the callers check it. */
    public static final int CODE_SUCCESS = 0;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This method has an empty default body in this stub, so a listener may leave it out; in
         * the AMap interface both methods are abstract and every listener must implement them.
         */
        default void onPoiItemSearched(PoiItem item, int rCode) {
        }
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String query, String ctgr) {
            this(query, ctgr, null);
        }

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() { return queryString; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int size) { this.pageSize = size <= 0 ? 20 : Math.min(size, 50); }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int num) { this.pageNum = Math.max(num, 0); }
    }

    /**
     * Only a circle around a centre can be described here; the AMap class can also bound a search
     * by a rectangle or a polygon of points.
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radius; }
        public boolean isDistanceSort() { return distanceSort; }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public synchronized void setQuery(Query query) { this.query = query; }
    public synchronized Query getQuery() { return query; }
    public synchronized void setBound(SearchBound bound) { this.bound = bound; }
    public synchronized SearchBound getBound() { return bound; }

    public synchronized PoiResult searchPOI() throws AMapException {
        return search(query, bound);
    }

    /**
     * The search itself runs at once on the caller's thread in this stub, and only the callback is
     * posted to the main looper; the AMap method does the search on a background thread and
     * returns before it is done. The query and bound are read under the lock, so a later setQuery
     * or setBound does not change this search.
     */
    public void searchPOIAsyn() {
        final Query q;
        final SearchBound b;
        synchronized (this) {
            q = query;
            b = bound;
        }
        PoiResult result = null;
        int code = CODE_SUCCESS;
        try {
            result = search(q, b);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final PoiResult r = result;
        final int c = code;
        final OnPoiSearchListener l = listener;
        if (l != null) {
            PlaceData.post(new Runnable() {
                @Override
                public void run() {
                    l.onPoiSearched(r, c);
                }
            });
        }
    }

    /** The listed place with that id, or null. */
    public PoiItem searchPOIId(String poiId) throws AMapException {
        if (PlaceData.isBlank(poiId)) {
            throw new AMapException("poi id is empty", AMapException.CODE_INVALID_PARAMETER);
        }
        for (PlaceData.Place p : PlaceData.all()) {
            if (p.id.equals(poiId)) {
                return toItem(p);
            }
        }
        return null;
    }

    /**
     * As with searchPOIAsyn, the lookup runs at once on the caller's thread here and only the
     * callback is posted, unlike the AMap method, which does the lookup in the background.
     */
    public void searchPOIIdAsyn(String poiId) {
        PoiItem item = null;
        int code = CODE_SUCCESS;
        try {
            item = searchPOIId(poiId);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final PoiItem it = item;
        final int c = code;
        final OnPoiSearchListener l = listener;
        if (l != null) {
            PlaceData.post(new Runnable() {
                @Override
                public void run() {
                    l.onPoiItemSearched(it, c);
                }
            });
        }
    }

    private static PoiResult search(Query q, final SearchBound b) throws AMapException {
        if (q == null) {
            throw new AMapException("query is null", AMapException.CODE_INVALID_PARAMETER);
        }
        if (PlaceData.isBlank(q.getQueryString()) && PlaceData.isBlank(q.getCategory())) {
            throw new AMapException("keyword and type are empty", AMapException.CODE_INVALID_PARAMETER);
        }
        if (b != null && b.getCenter() == null) {
            throw new AMapException("bound has no centre", AMapException.CODE_INVALID_PARAMETER);
        }
        List<PlaceData.Place> hits = new ArrayList<PlaceData.Place>();
        for (PlaceData.Place p : PlaceData.all()) {
            if (PlaceData.keywordMatches(p, q.getQueryString()) && PlaceData.typeMatches(p, q.getCategory())) {
                hits.add(p);
            }
        }
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        final Map<PlaceData.Place, Integer> dist = new LinkedHashMap<PlaceData.Place, Integer>();
        List<PlaceData.Place> kept = new ArrayList<PlaceData.Place>();
        if (b != null) {
            LatLonPoint c = b.getCenter();
            for (PlaceData.Place p : hits) {
                double d = PlaceData.distance(c.getLatitude(), c.getLongitude(), p.lat, p.lon);
                if (d <= b.getRange()) {
                    kept.add(p);
                    dist.put(p, (int) Math.round(d));
                }
            }
            if (b.isDistanceSort()) {
                Collections.sort(kept, new Comparator<PlaceData.Place>() {
                    @Override
                    public int compare(PlaceData.Place x, PlaceData.Place y) {
                        return dist.get(x) - dist.get(y);
                    }
                });
            }
        } else {
            for (PlaceData.Place p : hits) {
                if (PlaceData.cityMatches(p, q.getCity())) {
                    kept.add(p);
                }
            }
            if (kept.isEmpty() && !hits.isEmpty()) {
                Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
                Map<String, PlaceData.Place> first = new LinkedHashMap<String, PlaceData.Place>();
                for (PlaceData.Place p : hits) {
                    if (!counts.containsKey(p.city)) {
                        counts.put(p.city, new int[1]);
                        first.put(p.city, p);
                    }
                    counts.get(p.city)[0]++;
                }
                for (Map.Entry<String, int[]> e : counts.entrySet()) {
                    PlaceData.Place p = first.get(e.getKey());
                    suggestions.add(new SuggestionCity(p.city, p.cityCode, p.adCode.substring(0,
                            Math.min(4, p.adCode.length())) + "00", e.getValue()[0]));
                }
            }
        }
        int size = q.getPageSize();
        int pageCount = (kept.size() + size - 1) / size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = q.getPageNum() * size;
        for (int i = from; i < kept.size() && i < from + size; i++) {
            page.add(toItem(kept.get(i)));
        }
        return new PoiResult(q, b, page, pageCount, suggestions);
    }

    private static PoiItem toItem(PlaceData.Place p) {
        return new PoiItem(p.id, new LatLonPoint(p.lat, p.lon), p.name, p.address);
    }
}
