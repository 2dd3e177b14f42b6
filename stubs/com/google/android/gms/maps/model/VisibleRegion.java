/** Stand-in for the Google Maps SDK's VisibleRegion: the four corners of the visible map and their bounds. */
package com.google.android.gms.maps.model;

import java.util.Objects;

/**
 * Unlike the real VisibleRegion, this stub is not Parcelable, so a region can't be put into a
 * Bundle or Intent.
 */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight,
            LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VisibleRegion)) return false;
        VisibleRegion other = (VisibleRegion) o;
        return Objects.equals(nearLeft, other.nearLeft) && Objects.equals(nearRight, other.nearRight)
                && Objects.equals(farLeft, other.farLeft) && Objects.equals(farRight, other.farRight)
                && Objects.equals(latLngBounds, other.latLngBounds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nearLeft, nearRight, farLeft, farRight, latLngBounds);
    }

    @Override
    public String toString() {
        return "VisibleRegion{nearLeft=" + nearLeft + ", nearRight=" + nearRight + ", farLeft="
                + farLeft + ", farRight=" + farRight + ", latLngBounds=" + latLngBounds + "}";
    }
}
