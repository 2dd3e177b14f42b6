/**
 * Stand-in for the Google Maps SDK's CameraUpdateFactory. newLatLngBounds fits the bounds into the
 * padded map view (the stand-in's default size when the view has none yet) and, like the real one,
 * throws IllegalStateException when nothing is left of the view after the paddings.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import java.util.Objects;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        Objects.requireNonNull(latLng, "latLng must not be null");
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
        });
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        Objects.requireNonNull(cameraPosition, "cameraPosition must not be null");
        return new CameraUpdate(map -> cameraPosition);
    }

    /**
     * Centres the bounds (in Mercator space) with bearing and tilt 0, at the largest zoom at which
     * they fit into the padded view less {@code padding} pixels on each side. A single point gets
     * the highest zoom allowed.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        Objects.requireNonNull(bounds, "bounds must not be null");
        return new CameraUpdate(map -> {
            int width = map.viewWidth() - map.paddingLeft - map.paddingRight - 2 * padding;
            int height = map.viewHeight() - map.paddingTop - map.paddingBottom - 2 * padding;
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "View size is too small after padding is applied.");
            }
            double west = bounds.southwest.longitude;
            double span = bounds.northeast.longitude - west;
            if (span < 0) {
                span += 360.0;
            }
            double northY = Projection.y01(bounds.northeast.latitude);
            double southY = Projection.y01(bounds.southwest.latitude);
            double spanX = span / 360.0 * Projection.TILE_SIZE;
            double spanY = (southY - northY) * Projection.TILE_SIZE;
            double zoom = Double.POSITIVE_INFINITY;
            if (spanX > 0) {
                zoom = Math.min(zoom, Math.log(width / spanX) / Math.log(2.0));
            }
            if (spanY > 0) {
                zoom = Math.min(zoom, Math.log(height / spanY) / Math.log(2.0));
            }
            LatLng centre = new LatLng(Projection.lat01((northY + southY) / 2.0), west + span / 2.0);
            return new CameraPosition(centre, (float) zoom, 0.0f, 0.0f);
        });
    }
}
