/**
 * Stand-in for the Google Maps SDK's UiSettings. No control is drawn; of the gestures the
 * stand-in's MapView only has scrolling (a one-finger drag), which it skips while scroll gestures
 * are off.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean scrollGesturesEnabled;

    UiSettings(GoogleMapOptions options) {
        scrollGesturesEnabled = options.scrollGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
