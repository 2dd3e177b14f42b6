/** Stand-in for the Google Maps SDK's OnMapsSdkInitializedCallback: hears which renderer was chosen. */
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
