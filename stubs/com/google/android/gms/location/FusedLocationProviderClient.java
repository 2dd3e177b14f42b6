/**
 * Stand-in for Play services' FusedLocationProviderClient, the device's fused location: answers from
 * Android's LocationManager (GPS, network and fused providers) with real play-services-tasks Tasks.
 * As on a device, every call fails with a SecurityException unless the app holds
 * ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER
    };

    private final Context context;
    private final Map<LocationCallback, LocationListener> updateListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The newest cached fix of the enabled providers; the task succeeds with null when there is none. */
    public Task<Location> getLastLocation() {
        try {
            checkPermission();
            return Tasks.forResult(newestCachedFix(Long.MAX_VALUE));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * A cached fix no older than the request's max update age answers at once; otherwise the next fix
     * of an enabled provider does, on the main looper. With no fix within the request's duration, or
     * no enabled provider, the task succeeds with null. A cancelled token cancels the task.
     */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, @Nullable CancellationToken token) {
        if (token != null && token.isCancellationRequested()) {
            return Tasks.forCanceled();
        }
        LocationManager manager = locationManager();
        List<String> providers;
        try {
            checkPermission();
            Location cached = newestCachedFix(request.getMaxUpdateAgeMillis());
            if (cached != null) {
                return Tasks.forResult(cached);
            }
            providers = enabledProviders(manager);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        if (providers.isEmpty()) {
            return Tasks.forResult(null);
        }

        TaskCompletionSource<Location> source =
                token != null ? new TaskCompletionSource<>(token) : new TaskCompletionSource<>();
        Handler handler = new Handler(Looper.getMainLooper());
        LocationListener[] listener = new LocationListener[1];
        Runnable finish = () -> {
            handler.removeCallbacksAndMessages(null);
            manager.removeUpdates(listener[0]);
        };
        listener[0] = location -> {
            finish.run();
            source.trySetResult(location);
        };
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener[0], Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            finish.run();
            return Tasks.forException(e);
        }
        long duration = request.getDurationMillis();
        if (duration < Long.MAX_VALUE / 2) {
            handler.postDelayed(() -> {
                finish.run();
                source.trySetResult(null);
            }, duration);
        }
        if (token != null) {
            token.onCanceledRequested(finish::run);
        }
        return source.getTask();
    }

    /**
     * Registers the callback with LocationManager for each enabled provider, at most one fix per the
     * request's min update interval; each fix reaches the callback on the given looper until
     * removeLocationUpdates. Registering the same callback again replaces its earlier request.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeListener(callback);
        LocationManager manager = locationManager();
        LocationListener listener = new CallbackListener(callback);
        try {
            checkPermission();
            for (String provider : enabledProviders(manager)) {
                manager.requestLocationUpdates(
                        provider, request.getMinUpdateIntervalMillis(), 0f, listener, looper);
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        updateListeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    /** Stops the callback's updates; succeeds also when the callback was not registered. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        return Tasks.forResult(null);
    }

    private void removeListener(LocationCallback callback) {
        LocationListener listener = updateListeners.remove(callback);
        if (listener != null) {
            locationManager().removeUpdates(listener);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Throws as a device's LocationManager does when the app holds no location permission. */
    private void checkPermission() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
    }

    private static List<String> enabledProviders(LocationManager manager) {
        List<String> enabled = new ArrayList<>();
        List<String> all = manager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (all.contains(provider) && manager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        return enabled;
    }

    /** The newest last known fix of the enabled providers that is at most maxAgeMillis old, or null. */
    @Nullable
    private Location newestCachedFix(long maxAgeMillis) {
        LocationManager manager = locationManager();
        Location newest = null;
        long newestAge = Long.MAX_VALUE;
        for (String provider : enabledProviders(manager)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            long age = ageMillis(location);
            if (age <= maxAgeMillis && (newest == null || age < newestAge)) {
                newest = location;
                newestAge = age;
            }
        }
        return newest;
    }

    /** Age by the fix's elapsed realtime when set, else by its wall clock time; unknown counts as oldest. */
    private static long ageMillis(Location location) {
        if (location.getElapsedRealtimeNanos() > 0) {
            return SystemClock.elapsedRealtime() - location.getElapsedRealtimeNanos() / 1_000_000;
        }
        if (location.getTime() > 0) {
            return System.currentTimeMillis() - location.getTime();
        }
        return Long.MAX_VALUE;
    }

    /** Turns LocationManager fixes into LocationResults for one LocationCallback. */
    private static final class CallbackListener implements LocationListener {
        private final LocationCallback callback;

        CallbackListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(LocationResult.create(List.of(location)));
        }

        @Override
        public void onLocationChanged(List<Location> locations) {
            callback.onLocationResult(LocationResult.create(new ArrayList<>(locations)));
        }
    }
}
