/**
 * Stand-in for the Google Maps SDK's CameraUpdate: an opaque camera change. The stand-in turns it
 * into the new CameraPosition when moveCamera or animateCamera is called.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    /** Computes the camera this update leads to on a map (before zoom and tilt are clamped). */
    interface Resolver {
        CameraPosition resolve(GoogleMap map);
    }

    private final Resolver resolver;

    CameraUpdate(Resolver resolver) {
        this.resolver = resolver;
    }

    CameraPosition resolve(GoogleMap map) {
        return resolver.resolve(map);
    }
}
