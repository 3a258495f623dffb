/* Stand-in for the AMap SDK (not the vendor's code): a line kept by AMap; remove() takes it off the
 * map. (The constructor is the stand-in's own link to the map's line list.) */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private static int nextId = 1;

    private final String id;
    private final List<Polyline> owner;
    private final Runnable onChange;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible;

    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable onChange) {
        synchronized (Polyline.class) {
            id = "Polyline" + (nextId++);
        }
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

    public String getId() { return id; }
    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); changed(); }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; changed(); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; changed(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed(); }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
        changed();
    }
}
