/*
 * Bridges JavaScript calls to the Google Places SDK. initialize builds a single PlacesClient from
 * an API key. Each Google-backed method then checks that client, builds an autocomplete or
 * fetch-place request, and settles the promise from the task's success or failure listener.
 * Autocomplete results become arrays of AddressCompletionResult maps, while place lookups become
 * one map built from PlaceDetailsResult or AddressCompletionDetails. The initialized flag and
 * placesClient are the only shared state, so initialize must run before any lookup or the promise
 * is rejected with E_NOT_INITIALIZED.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.CircularBounds
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

@ReactModule(name = NativeAddressServiceModule.NAME)
class NativeAddressServiceModule(reactContext: ReactApplicationContext) :
  NativeAddressServiceSpec(reactContext) {

  private var googleMapsApiKey: String? = null
  /**
   * Set together with placesClient, and at most once; every Google lookup checks both before
   * touching the client.
   */
  private var initialized = false
  private var placesClient: PlacesClient? = null

  // Radius in meters for location biasing
  private val placesRadius: Int = 20000 

  /**
   * A null or empty key returns without changing anything. Only the first valid call initializes
   * Places and creates the client. Later calls just overwrite the stored key, so the client keeps
   * the key it was first built with.
   */
  override fun initialize(googleMapsApiKey: String?) {
    if (googleMapsApiKey.isNullOrEmpty()) return
    this.googleMapsApiKey = googleMapsApiKey
    if (!initialized) {
      Places.initializeWithNewPlacesApiEnabled(reactApplicationContext, googleMapsApiKey)
      placesClient = Places.createClient(reactApplicationContext)
      initialized = true
    }
  }

  override fun isAddressServiceAvailable(): Boolean {
    return true
  }
  
  override fun getPOISuggestions(query: String?, latitude: String?, longitude: String?, promise: Promise?) {
    promise?.reject("E_NOT_IMPLEMENTED", "getPOISuggestions is not implemented on Android.")
  }

  override fun getPOISuggestionDetails(placeId: String?, promise: Promise?) {
    promise?.reject("E_NOT_IMPLEMENTED", "getPOISuggestionDetails is not implemented on Android.")
  }

  override fun getRoutes(startLatitude: String?, startLongitude: String?, endLatitude: String?, endLongitude: String?, promise: Promise?) {
    promise?.reject("E_NOT_IMPLEMENTED", "getRoutes is not implemented on Android.")
  }

  
  override fun getPOISuggestionsFromGoogleAPI(
    query: String?,
    latitude: String?,
    longitude: String?,
    promise: Promise?
  ) {
    // Copied to a local val so the null check smart-casts it for the calls below.
    val client = placesClient
    if (!initialized || client == null) {
      promise?.reject("E_NOT_INITIALIZED", "Google Places API not initialized.")
      return
    }

    // The bias is set only when both coordinates are present. For example, "52.52" and "13.405"
    // give a circle of radius 20000.0 m around that point, while a missing longitude leaves
    // locationBias null.
    var locationBias: CircularBounds? = null
    if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
      locationBias = CircularBounds.newInstance(
        LatLng(latitude.toDouble(), longitude.toDouble()),
        placesRadius.toDouble()
      )
    }

    // A null query is sent as an empty string.
    val request = FindAutocompletePredictionsRequest.builder()
      .setQuery(query ?: "")
      .setLocationBias(locationBias)
      .build()

    val task = client.findAutocompletePredictions(request)

    task.addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
      val results = Arguments.createArray()
      // Passing null to getPrimaryText and getSecondaryText asks for no style spans, so toString
      // yields plain text.
      for (prediction in response.autocompletePredictions) {
        val item = AddressCompletionResult(
          prediction.placeId,
          prediction.getPrimaryText(null).toString(),
          prediction.getSecondaryText(null).toString()
        )
        results.pushMap(item.toWritableMap())
      }
      // The promise is settled only here or in the failure listener, once per task.
      promise?.resolve(results)

    }.addOnFailureListener { exception ->
      promise?.reject("E_GET_PLACE_AUTOCOMPLETE_GOOGLE", exception.message, exception)
    }
  }

  override fun getPOISuggestionDetailsFromGoogleAPI(placeId: String?, promise: Promise?) {
    val client = placesClient
    if (!initialized || client == null) {
      promise?.reject("E_NOT_INITIALIZED", "Google Places API not initialized.")
      return
    }

    // Only these fields are fetched, and Place getters for unlisted fields return null, so reading
    // more data below needs a matching entry here.
    val placeFields: List<Place.Field> = listOf(
      Place.Field.DISPLAY_NAME,
      Place.Field.ADDRESS_COMPONENTS,
      Place.Field.ADDRESS,
      Place.Field.PHONE_NUMBER,
      Place.Field.WEBSITE_URI,
      Place.Field.RATING,
      Place.Field.OPENING_HOURS,
      Place.Field.LAT_LNG,
      Place.Field.BUSINESS_STATUS,
      Place.Field.ICON_URL
    )

    val request = FetchPlaceRequest.builder(placeId ?: "", placeFields).build()
    val task = client.fetchPlace(request)

    task.addOnSuccessListener { response ->
      val place = response.place

      // The website URI fills both url and locationMetadata.website. openingHours is built only
      // when the place has hours. isClosed is true for every business status other than
      // OPERATIONAL, including a null status.
      val result = PlaceDetailsResult(
        title = place.displayName,
        formattedAddress = place.address,
        phoneNumber = place.phoneNumber,
        url = place.websiteUri?.toString(),
        latitude = place.latLng?.latitude,
        longitude = place.latLng?.longitude,
        locationMetadata = LocationMetadata(
          website = place.websiteUri?.toString(),
          iconUrl = place.iconUrl,
          rating = place.rating,
          openingHours = place.openingHours?.let { hours ->
            OpeningHours(
              isClosed = place.businessStatus != Place.BusinessStatus.OPERATIONAL,
              openingHourItems = hours.weekdayText?.mapNotNull { weekday ->
                val parts = weekday.split(": ")
                // Each weekday line is split on colon-space, so "Monday: 9:00 AM – 5:00 PM" gives
                // ("Monday", "9:00 AM – 5:00 PM") because "9:00" has no space after its colon.
                // Lines that split into any other number of parts are dropped.
                if (parts.size == 2) OpeningHourItem(parts[0], parts[1]) else null
              }
            )
          }
        )
      )

      promise?.resolve(result.toWritableMap())

    }.addOnFailureListener { exception ->
      promise?.reject("E_GET_PLACE_DETAILS_GOOGLE", exception.message, exception)
    }
  }

  override fun getAddressCompletionsFromGoogleAPI(
    query: String?,
    latitude: String?,
    longitude: String?,
    restrictToCountry: String?,
    restrictToTypes: ReadableArray?,
    promise: Promise?
  ) {
    val client = placesClient
    if (!initialized || client == null) {
      promise?.reject("E_NOT_INITIALIZED", "Google Places API not initialized.")
      return
    }

    // Null entries are skipped, a null string from a non-null slot is added as an empty string,
    // and a null array leaves the list empty.
    val types = mutableListOf<String>()
    restrictToTypes?.let {
      for (i in 0 until it.size()) {
        if (!it.isNull(i)) {
          types.add(it.getString(i) ?: "")
        }
      }
    }

    var locationBias: CircularBounds? = null
    if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
      locationBias = CircularBounds.newInstance(
        LatLng(latitude.toDouble(), longitude.toDouble()),
        placesRadius.toDouble()
      )
    }

    // The types list is always passed, even when empty.
    val requestBuilder = FindAutocompletePredictionsRequest.builder()
      .setQuery(query ?: "")
      .setLocationBias(locationBias)
      .setTypesFilter(types)

    // The country filter is added only for a non-empty value, passed as a single entry.
    if (!restrictToCountry.isNullOrEmpty()) {
      requestBuilder.setCountries(restrictToCountry)
    }

    val request = requestBuilder.build()

    val task = client.findAutocompletePredictions(request)

    task.addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
      val results = Arguments.createArray()
      for (prediction in response.autocompletePredictions) {
        val item = AddressCompletionResult(
          prediction.placeId,
          prediction.getPrimaryText(null).toString(),
          prediction.getSecondaryText(null).toString()
        )
        results.pushMap(item.toWritableMap())
      }
      promise?.resolve(results)

    }.addOnFailureListener { exception ->
      promise?.reject("E_GET_ADDRESS_COMPLETIONS_GOOGLE", exception.message, exception)
    }
  }

  override fun getAddressCompletionDetailsFromGoogleAPI(placeId: String?, promise: Promise?) {
    val client = placesClient
    if (!initialized || client == null) {
      promise?.reject("E_NOT_INITIALIZED", "Google Places API not initialized.")
      return
    }

    // Only components and coordinates are requested, since nothing else is read below.
    val placeFields: List<Place.Field> = listOf(
      Place.Field.ADDRESS_COMPONENTS,
      Place.Field.LAT_LNG
    )

    val request = FetchPlaceRequest.builder(placeId ?: "", placeFields).build()
    val task = client.fetchPlace(request)

    task.addOnSuccessListener { response ->
      val place = response.place
      val addressComponents = place.addressComponents
      val latLng = place.latLng

      // Each field is looked up by its address component type; country is requested with
      // getShortName set.
      val details = AddressCompletionDetails(
        streetName = extractAddressComponent(addressComponents, "route"),
        streetNumber = extractAddressComponent(addressComponents, "street_number"),
        postalCode = extractAddressComponent(addressComponents, "postal_code"),
        city = extractAddressComponent(addressComponents, "locality"),
        country = extractAddressComponent(addressComponents, "country", getShortName = true)
      ).toWritableMap()

      // Coordinates are added after conversion. When latLng is absent, both keys are written as
      // explicit nulls so JavaScript always sees them.
      if (latLng != null) {
        details.putDouble("latitude", latLng.latitude)
        details.putDouble("longitude", latLng.longitude)
      } else {
        details.putNull("latitude")
        details.putNull("longitude")
      }

      promise?.resolve(details)

    }.addOnFailureListener { exception ->
      promise?.reject("E_GET_ADDRESS_COMPLETION_DETAILS_GOOGLE", exception.message, exception)
    }
  }

  companion object {
    const val NAME = "NativeAddressService"
  }
}
