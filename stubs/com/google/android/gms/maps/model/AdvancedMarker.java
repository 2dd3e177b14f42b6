/**
 * Stand-in for the Google Maps SDK's AdvancedMarker: what GoogleMap.addMarker returns for
 * AdvancedMarkerOptions. Icon views and collision behaviour are not modelled.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class AdvancedMarker extends Marker {
    /** Stand-in constructor (the real one takes an internal delegate), see Marker. */
    public AdvancedMarker(String id, AdvancedMarkerOptions options, List<? super Marker> owner) {
        super(id, options, owner);
    }
}
