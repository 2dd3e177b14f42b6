/**
 * Stand-in for the Google Maps SDK's MapView: a FrameLayout that owns one stand-in GoogleMap,
 * hands it out through getMapAsync and, as the renderer does, turns touches into map events.
 *
 * <p>Stand-in simplifications: nothing is drawn and no child views (compass, controls) are added;
 * the only gestures are a tap (DOWN then UP within the touch slop) and a one-finger drag that pans
 * the camera; saved state is just the camera. getMapAsync callbacks are posted to the main looper
 * once onCreate has run, so a caller must idle the main looper to receive the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    /** Hit box of the default marker (and of an icon whose size can't be read), in pixels. */
    static final int DEFAULT_MARKER_SIZE = 48;
    private static final String CAMERA_KEY = "StandInMapView.camera";

    private final GoogleMapOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();
    private final Map<Integer, int[]> resourceSizes = new HashMap<>();
    private GoogleMap map;
    private boolean destroyed;

    // touch state
    private boolean tracking;
    private boolean beyondSlop;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, (GoogleMapOptions) null);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options != null ? options : new GoogleMapOptions();
    }

    // ---- lifecycle ----

    /** Creates the map (restoring a camera saved by onSaveInstanceState) and serves waiting callbacks. */
    public void onCreate(Bundle savedInstanceState) {
        if (map != null || destroyed) return;
        map = new GoogleMap(this, options);
        double[] saved = savedInstanceState != null
                ? savedInstanceState.getDoubleArray(CAMERA_KEY) : null;
        if (saved != null && saved.length == 5) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(saved[0], saved[1]), (float) saved[2], (float) saved[3],
                    (float) saved[4])));
        }
        for (OnMapReadyCallback callback : waitingCallbacks) {
            postMapReady(callback);
        }
        waitingCallbacks.clear();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops callbacks and camera events not yet delivered; touches are ignored from now on. */
    public void onDestroy() {
        destroyed = true;
        waitingCallbacks.clear();
        handler.removeCallbacksAndMessages(null);
        if (map != null) {
            map.destroy();
        }
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null) return;
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[] {camera.target.latitude,
                camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
    }

    /** Must be called on the main thread; the callback is posted once onCreate has run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (destroyed) return;
        if (map == null) {
            waitingCallbacks.add(callback);
        } else {
            postMapReady(callback);
        }
    }

    /** Like the real map, which draws on a surface of the laid-out view, it is ready once the view has a size. */
    private void postMapReady(OnMapReadyCallback callback) {
        if (getWidth() == 0 || getHeight() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right > left && bottom > top) {
                        removeOnLayoutChangeListener(this);
                        postMapReady(callback);
                    }
                }
            });
            return;
        }
        handler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    // ---- touches: the renderer's part ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null || destroyed) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                beyondSlop = false;
                dragging = false;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return true;
                if (!beyondSlop && Math.hypot(x - downX, y - downY) > touchSlop()) {
                    beyondSlop = true;
                    if (map.getUiSettings().isScrollGesturesEnabled()) {
                        dragging = true;
                        map.handleDragStart();
                    }
                }
                if (dragging) {
                    map.handleDragBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) return true;
                tracking = false;
                if (dragging) {
                    if (x != lastX || y != lastY) {
                        map.handleDragBy(x - lastX, y - lastY);
                    }
                    dragging = false;
                    map.handleDragEnd();
                } else if (!beyondSlop && Math.hypot(x - downX, y - downY) <= touchSlop()) {
                    map.handleTap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging) {
                    dragging = false;
                    map.handleDragEnd();
                }
                return true;
            default:
                return true;
        }
    }

    private int touchSlop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Width and height of an icon in pixels: the bitmap's size, a resource decoded through this
     * view's resources (or its drawable's intrinsic size), else the default marker size.
     */
    int[] iconSize(BitmapDescriptor icon) {
        if (icon == null || icon.isDefaultMarker()) {
            return new int[] {DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE};
        }
        Bitmap bitmap = icon.getBitmap();
        if (bitmap != null) {
            return new int[] {bitmap.getWidth(), bitmap.getHeight()};
        }
        int id = icon.getResourceId();
        int[] size = resourceSizes.get(id);
        if (size == null) {
            size = decodeResourceSize(id);
            resourceSizes.put(id, size);
        }
        return size;
    }

    private int[] decodeResourceSize(int id) {
        try {
            Bitmap decoded = BitmapFactory.decodeResource(getResources(), id);
            if (decoded != null && decoded.getWidth() > 0 && decoded.getHeight() > 0) {
                return new int[] {decoded.getWidth(), decoded.getHeight()};
            }
            Drawable drawable = getResources().getDrawable(id, getContext().getTheme());
            if (drawable != null && drawable.getIntrinsicWidth() > 0
                    && drawable.getIntrinsicHeight() > 0) {
                return new int[] {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
            }
        } catch (RuntimeException e) {
            // Unknown or undecodable resource: use the default size.
        }
        return new int[] {DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE};
    }
}
