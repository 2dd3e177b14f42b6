/** Stand-in for the Places SDK's LocationBias: an area that autocomplete results are ranked by. */
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
