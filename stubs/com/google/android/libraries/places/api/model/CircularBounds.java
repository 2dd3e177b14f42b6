/** Stand-in for the Places SDK's CircularBounds: a circle around a centre, used as a location bias. */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class CircularBounds implements LocationBias {
    private final LatLng center;

    private CircularBounds(LatLng center) {
        this.center = center;
    }

    /** A circle of radiusMeters around center; the radius must lie in [0, 50000] as the SDK requires. */
    public static CircularBounds newInstance(LatLng center, double radiusMeters) {
        if (center == null) {
            throw new NullPointerException("center");
        }
        if (radiusMeters < 0 || radiusMeters > 50_000) {
            throw new IllegalArgumentException("radius must be between 0 and 50000 meters: " + radiusMeters);
        }
        return new CircularBounds(center);
    }

    public LatLng getCenter() {
        return center;
    }
}
