/* Stand-in for the AMap SDK (not the vendor's code): a line kept by AMap; remove() takes it off the
 * map. (The constructor is the stand-in's own link to the map's line list.) */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final Runnable onChange;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean visible;

    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.visible = options.isVisible();
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isVisible() { return visible; }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
        changed();
    }
}
