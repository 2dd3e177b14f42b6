/**
 * Stand-in for the Places SDK's Places entry point: initialization with an API key and creation of
 * clients that answer from the stand-in's place file instead of the Places server. The state is
 * process-wide, as in the SDK.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static volatile boolean initialized;

    private Places() {
    }

    /** Initializes Places; a null or empty key throws IllegalArgumentException. Calling it again is allowed. */
    public static void initializeWithNewPlacesApiEnabled(Context context, String apiKey) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        initialized = true;
    }

    /** A client for the Places server; throws IllegalStateException before initialization. */
    public static PlacesClient createClient(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlaceFileClient();
    }
}
