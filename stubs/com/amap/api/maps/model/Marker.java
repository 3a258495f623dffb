/* Stand-in for the AMap SDK (not the vendor's code): a marker kept by AMap. At most one marker of
 * a map shows its info window; remove() takes it off the map. (The constructor is the stand-in's
 * own link to the map's marker list.) */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final Runnable onChange;
    private final LatLng position;
    private final String title;
    private String snippet;
    private final boolean visible;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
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

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; changed(); }
    public boolean isVisible() { return visible; }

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
}
