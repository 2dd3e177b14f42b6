/** Stand-in for Play services' LocationResult: the fixes delivered at once to a LocationCallback, oldest first. */
package com.google.android.gms.location;

import android.location.Location;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationResult create(List<Location> locations) {
        if (locations == null) {
            throw new NullPointerException("locations");
        }
        return new LocationResult(locations);
    }

    /** The newest fix, or null when the result holds none. */
    @Nullable
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
