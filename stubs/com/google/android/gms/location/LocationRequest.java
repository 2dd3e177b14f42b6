/** Stand-in for Play services' LocationRequest: the settings of a continuous location update request. */
package com.google.android.gms.location;

public final class LocationRequest {
    private final int priority;
    private final long minUpdateIntervalMillis;

    private LocationRequest(Builder builder) {
        priority = builder.priority;
        // Without an explicit minimum, updates may come as often as the interval.
        minUpdateIntervalMillis = builder.minUpdateIntervalMillis < 0
                ? builder.intervalMillis
                : builder.minUpdateIntervalMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    /** Builds a LocationRequest from a priority and the desired update interval. */
    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private long minUpdateIntervalMillis = -1;

        public Builder(int priority, long intervalMillis) {
            if (intervalMillis < 0) {
                throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            }
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            if (minUpdateIntervalMillis < 0) {
                throw new IllegalArgumentException("minUpdateIntervalMillis must be greater than or equal to 0");
            }
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        /** Batching is not simulated: fixes are delivered as they come. */
        public Builder setMaxUpdateDelayMillis(long maxUpdateDelayMillis) {
            if (maxUpdateDelayMillis < 0) {
                throw new IllegalArgumentException("maxUpdateDelayMillis must be greater than or equal to 0");
            }
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
