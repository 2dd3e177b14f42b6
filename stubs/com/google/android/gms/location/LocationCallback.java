/** Stand-in for Play services' LocationCallback: receives the fixes of a location update request. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    /** Called on the request's looper with each new fix; does nothing unless overridden. */
    public void onLocationResult(LocationResult result) {
    }
}
