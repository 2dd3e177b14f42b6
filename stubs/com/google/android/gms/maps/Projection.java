/**
 * Stand-in for the Google Maps SDK's Projection: a snapshot of the camera turned into Web-Mercator
 * maths between LatLng and the MapView's pixels.
 *
 * <p>Stand-in simplifications: the world is 256 * 2^zoom of the view's pixels wide (no dp
 * scaling); the camera target sits at the centre of the padded area; bearing and tilt are ignored,
 * so the map is always drawn north-up and flat; a point is placed on the copy of the world nearest
 * to the camera target.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_SIZE = 256.0;
    static final double MAX_LATITUDE = 85.05112877980659;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centreX;
    private final double centreY;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /** The view is width x height pixels; the padding shrinks the area the camera centres in. */
    Projection(CameraPosition camera, int width, int height, int padLeft, int padTop, int padRight,
            int padBottom) {
        worldSize = worldSize(camera.zoom);
        targetX = x01(camera.target.longitude) * worldSize;
        targetY = y01(camera.target.latitude) * worldSize;
        left = padLeft;
        top = padTop;
        right = Math.max(padLeft, width - padRight);
        bottom = Math.max(padTop, height - padBottom);
        centreX = (left + right) / 2.0;
        centreY = (top + bottom) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double[] xy = toScreen(location);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    /** The padded area of the view; bounds span the whole world's longitudes when it is wider. */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreen(left, bottom);
        LatLng nearRight = fromScreen(right, bottom);
        LatLng farLeft = fromScreen(left, top);
        LatLng farRight = fromScreen(right, top);
        double west = farLeft.longitude;
        double east = farRight.longitude;
        if (right - left >= worldSize) {
            west = -180.0;
            east = Math.nextDown(180.0);
        }
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(nearLeft.latitude, west), new LatLng(farLeft.latitude, east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Screen position in (unrounded) pixels. */
    double[] toScreen(LatLng location) {
        double dx = x01(location.longitude) * worldSize - targetX;
        dx -= worldSize * Math.floor(dx / worldSize + 0.5);
        double dy = y01(location.latitude) * worldSize - targetY;
        return new double[] {centreX + dx, centreY + dy};
    }

    LatLng fromScreen(double x, double y) {
        double worldX = targetX + (x - centreX);
        double worldY = targetY + (y - centreY);
        return new LatLng(lat01(worldY / worldSize), worldX / worldSize * 360.0 - 180.0);
    }

    static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2.0, zoom);
    }

    /** Longitude to a world fraction, 0 at -180 and 1 at 180. */
    static double x01(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude to a world fraction, 0 at the top (about 85.05 N) and 1 at the bottom. */
    static double y01(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    /** Inverse of y01. */
    static double lat01(double y) {
        return 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)) / Math.PI;
    }
}
