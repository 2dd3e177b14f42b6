/** Stand-in for Play services' CurrentLocationRequest: the settings of a one-off current location request. */
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    private final int priority;
    private final long durationMillis;
    private final long maxUpdateAgeMillis;

    private CurrentLocationRequest(Builder builder) {
        priority = builder.priority;
        durationMillis = builder.durationMillis;
        maxUpdateAgeMillis = builder.maxUpdateAgeMillis;
    }

    public int getPriority() {
        return priority;
    }

    /** How long to wait for a fresh fix before answering with null. */
    public long getDurationMillis() {
        return durationMillis;
    }

    /** How old a cached fix may be and still answer the request at once. */
    public long getMaxUpdateAgeMillis() {
        return maxUpdateAgeMillis;
    }

    /** Builds a CurrentLocationRequest; defaults: balanced power (102), no time limit, fixes up to a minute old. */
    public static final class Builder {
        private int priority = 102;
        private long durationMillis = Long.MAX_VALUE;
        private long maxUpdateAgeMillis = 60_000;

        public Builder() {
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDurationMillis(long durationMillis) {
            if (durationMillis <= 0) {
                throw new IllegalArgumentException("durationMillis must be greater than 0");
            }
            this.durationMillis = durationMillis;
            return this;
        }

        public Builder setMaxUpdateAgeMillis(long maxUpdateAgeMillis) {
            if (maxUpdateAgeMillis < 0) {
                throw new IllegalArgumentException("maxUpdateAgeMillis must be greater than or equal to 0");
            }
            this.maxUpdateAgeMillis = maxUpdateAgeMillis;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(this);
        }
    }
}
