/**
 * Stand-in for the Places server behind the SDK's PlacesClient: answers from the place file
 * /places.json on the class path. Each call is answered at once with a completed Task; as with any
 * Task, listeners added without an executor run on the main looper.
 */
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PlaceFileClient implements PlacesClient {
    private static final String PLACE_FILE = "/places.json";
    private static final int MAX_PREDICTIONS = 5;
    private static final int NOT_FOUND = 404;
    /** Type collections of the types filter, by the place types each stands for. */
    private static final Map<String, List<String>> TYPE_COLLECTIONS = Map.of(
            "address", List.of("street_address", "premise", "subpremise"),
            "(cities)", List.of("locality", "administrative_area_level_3"),
            "(regions)", List.of("locality", "sublocality", "postal_code", "country",
                    "administrative_area_level_1", "administrative_area_level_2"));

    private static List<JSONObject> places;

    /**
     * Places whose name and address together hold every word of the query (ignoring case), that
     * have one of the filter's types and lie in one of the countries asked for, nearest to the
     * bias centre first (else in file order), at most five. An empty query matches nothing.
     */
    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        try {
            String query = request.getQuery() == null ? "" : request.getQuery().toLowerCase(Locale.ROOT);
            String[] words = query.trim().isEmpty() ? new String[0] : query.trim().split("[\\s,]+");
            List<JSONObject> matches = new ArrayList<>();
            if (words.length > 0) {
                for (JSONObject place : places()) {
                    if (matchesWords(place, words) && matchesTypes(place, request.getTypesFilter())
                            && matchesCountries(place, request.getCountries())) {
                        matches.add(place);
                    }
                }
            }
            // The bias only reorders the matches by straight-line distance from the circle's
            // centre, and the circle's radius plays no part. The Places service instead uses the
            // bias area to favour nearby results alongside its other ranking signals.
            if (request.getLocationBias() instanceof CircularBounds) {
                LatLng center = ((CircularBounds) request.getLocationBias()).getCenter();
                matches.sort(Comparator.comparingDouble(place -> distanceMeters(center, place)));
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (JSONObject place : matches.subList(0, Math.min(MAX_PREDICTIONS, matches.size()))) {
                predictions.add(AutocompletePrediction.newInstance(place.getString("id"),
                        place.getString("displayName"), place.getString("formattedAddress"), words));
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        } catch (JSONException | IOException e) {
            // A missing or malformed place file fails the task with the IOException or
            // JSONException itself. The Places SDK, by contrast, reports a failed call as an
            // ApiException.
            return Tasks.forException(e);
        }
    }

    /** The place with the request's id, holding only the fields asked for; an unknown id fails with ApiException 404. */
    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            for (JSONObject place : places()) {
                if (place.getString("id").equals(request.getPlaceId())) {
                    return Tasks.forResult(
                            FetchPlaceResponse.newInstance(Place.fromPlaceFile(place, request.getPlaceFields())));
                }
            }
            return Tasks.forException(
                    new ApiException(new Status(NOT_FOUND, "NOT_FOUND: no place with id '" + request.getPlaceId() + "'")));
        } catch (JSONException | IOException e) {
            return Tasks.forException(e);
        }
    }

    private static boolean matchesWords(JSONObject place, String[] words) {
        String text = (place.optString("displayName") + " " + place.optString("formattedAddress"))
                .toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesTypes(JSONObject place, List<String> filter) throws JSONException {
        if (filter.isEmpty()) {
            return true;
        }
        JSONArray types = place.getJSONArray("types");
        for (String wanted : filter) {
            for (String type : TYPE_COLLECTIONS.getOrDefault(wanted, List.of(wanted))) {
                if (contains(types, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesCountries(JSONObject place, List<String> countries) throws JSONException {
        if (countries.isEmpty()) {
            return true;
        }
        JSONArray components = place.getJSONArray("addressComponents");
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            if (contains(component.getJSONArray("types"), "country")) {
                String code = component.optString("shortName");
                for (String country : countries) {
                    if (country.equalsIgnoreCase(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance from center to the place, by the haversine formula. */
    private static double distanceMeters(LatLng center, JSONObject place) {
        JSONObject location = place.optJSONObject("location");
        if (location == null) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(center.latitude);
        double lat2 = Math.toRadians(location.optDouble("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(location.optDouble("lng") - center.longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    /** The entries of the place file, read once. */
    private static synchronized List<JSONObject> places() throws IOException, JSONException {
        if (places == null) {
            try (InputStream in = PlaceFileClient.class.getResourceAsStream(PLACE_FILE)) {
                if (in == null) {
                    throw new IOException(PLACE_FILE + " is not on the class path");
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                JSONArray array = new JSONObject(bytes.toString(StandardCharsets.UTF_8)).getJSONArray("places");
                List<JSONObject> loaded = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    loaded.add(array.getJSONObject(i));
                }
                places = loaded;
            }
        }
        return places;
    }
}
