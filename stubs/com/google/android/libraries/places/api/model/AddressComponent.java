/** Stand-in for the Places SDK's AddressComponent: one named part of an address with its types. */
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;

public final class AddressComponent {
    private final String name;
    private final String shortName;
    private final List<String> types;

    AddressComponent(String name, @Nullable String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = Collections.unmodifiableList(types);
    }

    /** The full text, e.g. "Germany". */
    public String getName() {
        return name;
    }

    /** The abbreviated text, e.g. "DE", or null when the place file gives none. */
    @Nullable
    public String getShortName() {
        return shortName;
    }

    /** The types of this part, e.g. "route", "street_number", "postal_code", "locality", "country". */
    public List<String> getTypes() {
        return types;
    }
}
