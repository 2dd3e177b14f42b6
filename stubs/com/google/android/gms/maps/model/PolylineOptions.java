/** Stand-in for the Google Maps SDK's PolylineOptions: the values a new polyline starts with. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Unlike the real PolylineOptions, there is no add, geodesic, pattern or jointType option, so
 * points can only be given through addAll.
 */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10.0f;
    private int color = 0xff000000;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable;
    /**
     * The caps start as null here and have no getters, whereas the real options start with a butt
     * cap at both ends and return the caps from getStartCap and getEndCap.
     */
    private Cap startCap;
    private Cap endCap;

    public PolylineOptions() {
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(Objects.requireNonNull(point, "point must not be null."));
        }
        return this;
    }

    /** Width in screen pixels. */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Kept only: caps are not drawn. */
    public PolylineOptions startCap(Cap startCap) {
        this.startCap = Objects.requireNonNull(startCap, "startCap must not be null");
        return this;
    }

    /** Kept only: caps are not drawn. */
    public PolylineOptions endCap(Cap endCap) {
        this.endCap = Objects.requireNonNull(endCap, "endCap must not be null");
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }
}
