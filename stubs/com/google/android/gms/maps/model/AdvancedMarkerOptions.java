/**
 * Stand-in for the Google Maps SDK's AdvancedMarkerOptions: MarkerOptions whose builder methods
 * return AdvancedMarkerOptions; GoogleMap.addMarker turns it into an AdvancedMarker.
 */
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
    public AdvancedMarkerOptions() {
    }

    @Override
    public AdvancedMarkerOptions position(LatLng latlng) {
        super.position(latlng);
        return this;
    }

    @Override
    public AdvancedMarkerOptions icon(BitmapDescriptor iconDescriptor) {
        super.icon(iconDescriptor);
        return this;
    }

    @Override
    public AdvancedMarkerOptions title(String title) {
        super.title(title);
        return this;
    }

    @Override
    public AdvancedMarkerOptions snippet(String snippet) {
        super.snippet(snippet);
        return this;
    }

    @Override
    public AdvancedMarkerOptions zIndex(float zIndex) {
        super.zIndex(zIndex);
        return this;
    }
}
