/**
 * Stand-in for the Places SDK's Place: a place as the Places server returns it, holding only the
 * fields that were asked for; every other getter returns null.
 */
package com.google.android.libraries.places.api.model;

import android.net.Uri;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's Place, which implements Parcelable and can also be made through
 * Place.builder(), this class has neither; its instances come only from fromPlaceFile.
 */
public final class Place {
    /** The place data a request can ask for. */
    public enum Field {
        /**
         * Only eleven fields are defined here; the SDK's enum has many more, such as TYPES and
         * PHOTO_METADATAS, and a request for those cannot be written against this stub.
         */
        ID, DISPLAY_NAME, ADDRESS, ADDRESS_COMPONENTS, PHONE_NUMBER, WEBSITE_URI, RATING, OPENING_HOURS,
        LAT_LNG, BUSINESS_STATUS, ICON_URL
    }

    /** Whether a business is running. */
    public enum BusinessStatus {
        OPERATIONAL, CLOSED_TEMPORARILY, CLOSED_PERMANENTLY
    }

    private final Map<Field, Object> values;

    private Place(Map<Field, Object> values) {
        this.values = values;
    }

    /**
     * Builds the place from one entry of the stand-in's place file (/places.json), keeping only the
     * given fields. Not part of the SDK: the stand-in's server uses it.
     */
    public static Place fromPlaceFile(JSONObject entry, List<Field> fields) throws JSONException {
        Map<Field, Object> values = new EnumMap<>(Field.class);
        for (Field field : fields) {
            Object value = read(entry, field);
            if (value != null) {
                values.put(field, value);
            }
        }
        return new Place(values);
    }

    @Nullable
    private static Object read(JSONObject entry, Field field) throws JSONException {
        switch (field) {
            case ID:
                return entry.getString("id");
            case DISPLAY_NAME:
                return entry.optString("displayName", null);
            case ADDRESS:
                return entry.optString("formattedAddress", null);
            case ADDRESS_COMPONENTS: {
                JSONArray array = entry.optJSONArray("addressComponents");
                if (array == null) {
                    return null;
                }
                List<AddressComponent> components = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject component = array.getJSONObject(i);
                    components.add(new AddressComponent(component.getString("name"),
                            component.optString("shortName", null), strings(component.getJSONArray("types"))));
                }
                return new AddressComponents(components);
            }
            case PHONE_NUMBER:
                return entry.optString("nationalPhoneNumber", null);
            case WEBSITE_URI: {
                String uri = entry.optString("websiteUri", null);
                return uri == null ? null : Uri.parse(uri);
            }
            case RATING:
                return entry.has("rating") ? entry.getDouble("rating") : null;
            case OPENING_HOURS: {
                JSONArray lines = entry.optJSONArray("weekdayText");
                return lines == null ? null : new OpeningHours(strings(lines));
            }
            case LAT_LNG: {
                JSONObject location = entry.optJSONObject("location");
                return location == null ? null : new LatLng(location.getDouble("lat"), location.getDouble("lng"));
            }
            case BUSINESS_STATUS: {
                String status = entry.optString("businessStatus", null);
                return status == null ? null : BusinessStatus.valueOf(status);
            }
            case ICON_URL:
                return entry.optString("iconUrl", null);
            default:
                return null;
        }
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    @Nullable
    public String getId() {
        return (String) values.get(Field.ID);
    }

    @Nullable
    public String getDisplayName() {
        return (String) values.get(Field.DISPLAY_NAME);
    }

    /** The formatted address, e.g. "Friedrichstraße 43, 10117 Berlin, Germany". */
    @Nullable
    public String getAddress() {
        return (String) values.get(Field.ADDRESS);
    }

    @Nullable
    public AddressComponents getAddressComponents() {
        return (AddressComponents) values.get(Field.ADDRESS_COMPONENTS);
    }

    /** The phone number in national format. */
    @Nullable
    public String getPhoneNumber() {
        return (String) values.get(Field.PHONE_NUMBER);
    }

    @Nullable
    public Uri getWebsiteUri() {
        return (Uri) values.get(Field.WEBSITE_URI);
    }

    /** The rating from 1.0 to 5.0. */
    @Nullable
    public Double getRating() {
        return (Double) values.get(Field.RATING);
    }

    @Nullable
    public OpeningHours getOpeningHours() {
        return (OpeningHours) values.get(Field.OPENING_HOURS);
    }

    @Nullable
    public LatLng getLatLng() {
        return (LatLng) values.get(Field.LAT_LNG);
    }

    @Nullable
    public BusinessStatus getBusinessStatus() {
        return (BusinessStatus) values.get(Field.BUSINESS_STATUS);
    }

    @Nullable
    public String getIconUrl() {
        return (String) values.get(Field.ICON_URL);
    }
}
