/**
 * Stand-in for the Google Maps SDK's Marker: a marker on the stand-in GoogleMap, keeping its
 * position, icon, anchor, title, snippet, alpha, zIndex, visibility and tag in memory.
 */
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.Objects;

public class Marker {
    private final String id;
    private final List<? super Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private String title;
    private String snippet;
    private float alpha;
    private float zIndex;
    private boolean visible;
    private Object tag;
    private boolean infoWindowShown;

    /**
     * Stand-in constructor (the real one takes an internal delegate): the map creates markers from
     * the options, and remove() takes the marker out of {@code owner}, the map's marker list.
     */
    public Marker(String id, MarkerOptions options, List<? super Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        title = options.getTitle();
        snippet = options.getSnippet();
        alpha = options.getAlpha();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = Objects.requireNonNull(latlng, "latlng cannot be null");
    }

    /** A null icon means the default marker. */
    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off the map; calling it again does nothing. */
    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }

    /**
     * Simplification: no info window is drawn, the marker only remembers that it is shown (and
     * nothing hides it again except remove()).
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Stand-in helper (the real Marker has no icon getter): the icon, null for the default marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in helper (no getter in the real Marker): horizontal anchor, 0 = left, 1 = right. */
    public float getAnchorU() {
        return anchorU;
    }

    /** Stand-in helper (no getter in the real Marker): vertical anchor, 0 = top, 1 = bottom. */
    public float getAnchorV() {
        return anchorV;
    }
}
