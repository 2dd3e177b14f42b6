/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor: an icon image, kept here as a Bitmap, a
 * drawable resource id or "the default marker".
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Stand-in helper (not in the real SDK): the bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in helper (not in the real SDK): the id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in helper (not in the real SDK): true for defaultMarker(). */
    public boolean isDefaultMarker() {
        return bitmap == null && resourceId == 0;
    }
}
