/** Stand-in for the Google Maps SDK's Cap: the shape of a polyline end. Caps are kept, not drawn. */
package com.google.android.gms.maps.model;

public class Cap {
    protected Cap() {
    }
}
