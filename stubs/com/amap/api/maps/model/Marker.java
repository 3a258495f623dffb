/* Stand-in for the AMap SDK (not the vendor's code): a marker kept by AMap. At most one marker of
 * a map shows its info window; remove() takes it off the map. (The constructor is the stand-in's
 * own link to the map's marker list.) */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private static int nextId = 1;

    private final String id;
    private final List<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible;
    private boolean infoWindowShown;
    private Object object;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        synchronized (Marker.class) {
            id = "Marker" + (nextId++);
        }
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; changed(); }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; changed(); }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; changed(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed(); }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    public void showInfoWindow() {
        if (owner != null) {
            for (Marker m : owner) {
                m.infoWindowShown = false;
            }
        }
        infoWindowShown = true;
        changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        if (owner != null) {
            owner.remove(this);
        }
        changed();
    }

    public void destroy() {
        remove();
    }
}
