/**
 * Stand-in for the Google Maps SDK's GoogleMap: keeps markers, polylines, padding, map type and
 * style, layer flags and one listener of each kind in memory, computes camera moves over its
 * MapView's size and calls the camera listeners as a map does. Taps and drags arrive from MapView.
 *
 * <p>Stand-in simplifications:
 * <ul>
 * <li>The map is always 2..21 zoom levels deep (getMinZoomLevel/getMaxZoomLevel), whatever the map
 * type or place; the camera zoom is clamped to the zoom preferences within that, tilt to 0..60,
 * and the target latitude to the Mercator limit (about 85.05).</li>
 * <li>When the MapView has no size yet, the camera works on a 1080 x 1920 pixel view.</li>
 * <li>A CameraUpdate is resolved when moveCamera/animateCamera is called. animateCamera ignores the
 * duration: the move finishes when the main looper next runs (onCameraMoveStarted with
 * REASON_DEVELOPER_ANIMATION, the new position, CancelableCallback.onFinish, onCameraIdle). A new
 * move, stopAnimation or a drag before then calls the pending callback's onCancel at once; the
 * listeners hear nothing of the cancelled move. moveCamera sets the position at once and posts
 * onCameraMoveStarted(REASON_DEVELOPER_ANIMATION) and onCameraIdle.</li>
 * <li>Nothing is drawn: no tiles, no info windows (the adapter and the info window listeners are
 * kept, never called), no style beyond keeping its JSON.</li>
 * </ul>
 */
package com.google.android.gms.maps;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.AdvancedMarker;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;
    static final float MAX_TILT = 60.0f;
    static final int DEFAULT_WIDTH = 1080;
    static final int DEFAULT_HEIGHT = 1920;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int nextMarkerId;
    private int nextPolylineId;

    private volatile CameraPosition camera;
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private PendingAnimation pendingAnimation;

    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    private int mapType;
    private MapStyleOptions mapStyle;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;

    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMarkerDragListener markerDragListener;
    private InfoWindowAdapter infoWindowAdapter;

    /** Created by MapView.onCreate with the view's options. */
    GoogleMap(MapView view, GoogleMapOptions options) {
        this.view = view;
        uiSettings = new UiSettings(options);
        mapType = options.mapType;
        if (options.minZoomPreference != null) {
            setMinZoomPreference(options.minZoomPreference);
        }
        if (options.maxZoomPreference != null) {
            setMaxZoomPreference(options.maxZoomPreference);
        }
        camera = clamp(new CameraPosition(new LatLng(0.0, 0.0), 0.0f, 0.0f, 0.0f));
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = clamp(update.resolve(this));
        cancelPendingAnimation();
        camera = next;
        handler.post(() -> {
            fireMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            fireIdle();
        });
    }

    public void animateCamera(CameraUpdate update) {
        startAnimation(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        startAnimation(update, callback);
    }

    /** The duration is ignored (see the class comment). */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        startAnimation(update, callback);
    }

    public void stopAnimation() {
        cancelPendingAnimation();
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), paddingLeft, paddingTop,
                paddingRight, paddingBottom);
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Raises the maximum preference too when it is lower; the camera is clamped at once. */
    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
        if (maxZoomPreference < minZoomPreference) {
            maxZoomPreference = minZoomPreference;
        }
        if (camera != null) {
            camera = clamp(camera);
        }
    }

    /** Lowers the minimum preference too when it is higher; the camera is clamped at once. */
    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
        if (minZoomPreference > maxZoomPreference) {
            minZoomPreference = maxZoomPreference;
        }
        if (camera != null) {
            camera = clamp(camera);
        }
    }

    /** Pixels kept free at each side; the camera target is the centre of the rest. */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    // ---- map objects ----

    /**
     * Adds a marker with id "m0", "m1", ...; AdvancedMarkerOptions give an AdvancedMarker. Throws
     * IllegalArgumentException when the options have no position.
     */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position set for the marker");
        }
        String id = "m" + nextMarkerId++;
        Marker marker = options instanceof AdvancedMarkerOptions
                ? new AdvancedMarker(id, (AdvancedMarkerOptions) options, markers)
                : new Marker(id, options, markers);
        markers.add(marker);
        return marker;
    }

    /** Adds a polyline with id "pl0", "pl1", .... */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + nextPolylineId++, options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
    }

    // ---- appearance ----

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Keeps the style (null removes it). Returns false and keeps the old style when the JSON is
     * not an array of objects; the stand-in checks no feature, element or styler names.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                JSONArray rules = new JSONArray(style.getJson());
                for (int i = 0; i < rules.length(); i++) {
                    rules.getJSONObject(i);
                }
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    /** Always possible here, so it returns true. */
    public boolean setIndoorEnabled(boolean enabled) {
        return true;
    }

    // ---- listeners (one of each kind; null removes it) ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- stand-in helpers (not in the real SDK), for tests ----

    /** Stand-in helper: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in helper: the polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** Stand-in helper: the padding last set, as left, top, right, bottom pixels. */
    public Rect getPadding() {
        return new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /** Stand-in helper: the style last accepted by setMapStyle, or null. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    // ---- the renderer's part, called by MapView ----

    int viewWidth() {
        int width = view.getWidth();
        return width > 0 ? width : DEFAULT_WIDTH;
    }

    int viewHeight() {
        int height = view.getHeight();
        return height > 0 ? height : DEFAULT_HEIGHT;
    }

    /**
     * A tap at view pixel (x, y): the topmost visible marker whose icon box holds the point, else
     * the topmost visible clickable polyline within max(width, 24) pixels, else the map.
     */
    void handleTap(float x, float y) {
        Projection projection = getProjection();
        Marker marker = findMarkerAt(projection, x, y);
        if (marker != null) {
            OnMarkerClickListener listener = markerClickListener;
            boolean consumed = listener != null && listener.onMarkerClick(marker);
            if (!consumed && markers.contains(marker)) {
                // The map's default: centre on the marker and show its info window if it has a title.
                moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                if (marker.getTitle() != null) {
                    marker.showInfoWindow();
                }
            }
            return;
        }
        Polyline polyline = findPolylineAt(projection, x, y);
        if (polyline != null) {
            if (polylineClickListener != null) {
                polylineClickListener.onPolylineClick(polyline);
            }
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    /** A drag begins: a pending animation is cancelled and the move-started listener hears a gesture. */
    void handleDragStart() {
        cancelPendingAnimation();
        fireMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** The finger moved by (dx, dy) pixels: the map follows it, so the camera moves the other way. */
    void handleDragBy(float dx, float dy) {
        Projection projection = getProjection();
        double[] centre = projection.toScreen(camera.target);
        LatLng target = projection.fromScreen(centre[0] - dx, centre[1] - dy);
        camera = clamp(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    void handleDragEnd() {
        fireIdle();
    }

    /** The MapView was destroyed: nothing posted by this map runs any more. */
    void destroy() {
        pendingAnimation = null;
        handler.removeCallbacksAndMessages(null);
    }

    // ---- internals ----

    private void startAnimation(CameraUpdate update, CancelableCallback callback) {
        CameraPosition next = clamp(update.resolve(this));
        cancelPendingAnimation();
        PendingAnimation animation = new PendingAnimation(callback);
        pendingAnimation = animation;
        animation.runnable = () -> {
            if (pendingAnimation != animation) return;
            fireMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            if (pendingAnimation != animation) return;
            pendingAnimation = null;
            camera = next;
            if (callback != null) {
                callback.onFinish();
            }
            // A callback that starts another move keeps the camera busy: no idle yet.
            if (pendingAnimation == null) {
                fireIdle();
            }
        };
        handler.post(animation.runnable);
    }

    private void cancelPendingAnimation() {
        PendingAnimation animation = pendingAnimation;
        if (animation == null) return;
        pendingAnimation = null;
        handler.removeCallbacks(animation.runnable);
        if (animation.callback != null) {
            animation.callback.onCancel();
        }
    }

    private CameraPosition clamp(CameraPosition position) {
        float minZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, minZoomPreference));
        float maxZoom = Math.max(minZoom, Math.min(MAX_ZOOM, maxZoomPreference));
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        float tilt = Math.max(0.0f, Math.min(MAX_TILT, position.tilt));
        double lat = Math.max(-Projection.MAX_LATITUDE,
                Math.min(Projection.MAX_LATITUDE, position.target.latitude));
        LatLng target = lat == position.target.latitude
                ? position.target : new LatLng(lat, position.target.longitude);
        return new CameraPosition(target, zoom, tilt, position.bearing);
    }

    private Marker findMarkerAt(Projection projection, float x, float y) {
        Marker best = null;
        // Later markers are drawn above earlier ones with the same zIndex.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible()) continue;
            if (best != null && marker.getZIndex() <= best.getZIndex()) continue;
            int[] size = view.iconSize(marker.getIcon());
            double[] anchor = projection.toScreen(marker.getPosition());
            double left = anchor[0] - marker.getAnchorU() * size[0];
            double top = anchor[1] - marker.getAnchorV() * size[1];
            if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]) {
                best = marker;
            }
        }
        return best;
    }

    private Polyline findPolylineAt(Projection projection, float x, float y) {
        Polyline best = null;
        for (int i = polylines.size() - 1; i >= 0; i--) {
            Polyline polyline = polylines.get(i);
            if (!polyline.isVisible() || !polyline.isClickable()) continue;
            if (best != null && polyline.getZIndex() <= best.getZIndex()) continue;
            double tolerance = Math.max(polyline.getWidth(), 24.0);
            List<LatLng> points = polyline.getPoints();
            double[] previous = null;
            for (LatLng point : points) {
                double[] current = projection.toScreen(point);
                double distance = previous == null
                        ? Math.hypot(x - current[0], y - current[1])
                        : distanceToSegment(x, y, previous, current);
                if (distance <= tolerance) {
                    best = polyline;
                    break;
                }
                previous = current;
            }
        }
        return best;
    }

    private static double distanceToSegment(double x, double y, double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : ((x - a[0]) * dx + (y - a[1]) * dy) / lengthSquared;
        t = Math.max(0.0, Math.min(1.0, t));
        return Math.hypot(x - (a[0] + t * dx), y - (a[1] + t * dy));
    }

    private void fireMoveStarted(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void fireIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private static final class PendingAnimation {
        final CancelableCallback callback;
        Runnable runnable;

        PendingAnimation(CancelableCallback callback) {
            this.callback = callback;
        }
    }

    // ---- callback interfaces ----

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface InfoWindowAdapter {
        View getInfoContents(Marker marker);

        View getInfoWindow(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }
}
