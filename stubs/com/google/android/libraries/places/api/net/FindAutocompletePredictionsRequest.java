/**
 * Stand-in for the Places SDK's FindAutocompletePredictionsRequest: a query with an optional
 * location bias, a types filter and the countries to keep.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.LocationBias;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final LocationBias locationBias;
    private final List<String> typesFilter;
    private final List<String> countries;

    private FindAutocompletePredictionsRequest(Builder builder) {
        query = builder.query;
        locationBias = builder.locationBias;
        typesFilter = Collections.unmodifiableList(new ArrayList<>(builder.typesFilter));
        countries = Collections.unmodifiableList(new ArrayList<>(builder.countries));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    @Nullable
    public LocationBias getLocationBias() {
        return locationBias;
    }

    /** Place types or type collections ("address", "geocode", "establishment", "(cities)", "(regions)"); empty for all. */
    public List<String> getTypesFilter() {
        return typesFilter;
    }

    /** Two-letter country codes to keep; empty for all. */
    public List<String> getCountries() {
        return countries;
    }

    /** Builds a FindAutocompletePredictionsRequest. */
    public static final class Builder {
        private String query;
        private LocationBias locationBias;
        private List<String> typesFilter = Collections.emptyList();
        private List<String> countries = Collections.emptyList();

        /**
         * This builder sets only the query, location bias, types filter and countries. The SDK's
         * builder also has setters such as setSessionToken, setLocationRestriction and a List
         * overload of setCountries, which this one lacks.
         */
        private Builder() {
        }

        public Builder setQuery(@Nullable String query) {
            this.query = query;
            return this;
        }

        public Builder setLocationBias(@Nullable LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setTypesFilter(List<String> typesFilter) {
            this.typesFilter = typesFilter;
            return this;
        }

        public Builder setCountries(String... countries) {
            this.countries = Arrays.asList(countries);
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
