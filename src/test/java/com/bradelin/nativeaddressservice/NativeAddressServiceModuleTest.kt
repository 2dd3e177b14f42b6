/*
 * Tests the address-service native module as the launched React Native app registers it, calling
 * each method with a promise and reading the outcome after the main looper is idled. The tests
 * check four things. Google-backed calls reject until a non-empty key is set. Completions are
 * filtered by country and type and come nearest first. Detail lookups return address parts or
 * reject on unknown ids. The module's own service calls reject as not implemented. The expected
 * titles, ids and addresses are the exact values the module must give for these queries.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import de.calmenix.go.app.JsPromise
import de.calmenix.go.app.idleMainLooper
import de.calmenix.go.app.launchApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAddressServiceModuleTest {
  /**
   * Looked up by name on the launched app's instance manager, so the test uses the same module
   * instance that JavaScript would; JUnit builds a new test object, and so a new launch, for each
   * test.
   */
  private val module = launchApp().get().reactInstanceManager
      .getNativeModule(NativeAddressServiceModule.NAME) as NativeAddressServiceModule

  /**
   * Runs one module call and then idles the main looper, so anything the call posts to the main
   * thread has run before the promise is read.
   */
  private fun call(block: (JsPromise) -> Unit): JsPromise = JsPromise().also {
    block(it)
    idleMainLooper()
  }

  /**
   * Titles of a result array in order; the !! fails the test if any entry is not a map.
   */
  private fun ReadableArray.titles() = (0 until size()).map { getMap(it)!!.getString("title") }

  @Test
  fun googleCallsRejectUntilInitializedWithAKey() {
    assertTrue(module.isAddressServiceAvailable())
    // Availability is asserted before any key is set. An empty key must still leave the Google
    // calls rejecting with E_NOT_INITIALIZED.
    module.initialize("")

    val before = call { module.getAddressCompletionsFromGoogleAPI("Damrak", null, null, null, null, it.promise) }
    // The same call resolves once a non-empty key is set, so a later initialize replaces the empty
    // one.
    module.initialize("test-key")
    val after = call { module.getAddressCompletionsFromGoogleAPI("Damrak", null, null, null, null, it.promise) }

    assertEquals("E_NOT_INITIALIZED", before.errorCode)
    assertTrue(after.resolved)
  }

  @Test
  fun addressCompletionsMatchTheQueryCountryAndTypesNearestFirst() {
    module.initialize("test-key")

    val completions = call {
      // A Berlin query limited to DE and street_address, with a location; the test expects number
      // 100 before 43 for this point.
      module.getAddressCompletionsFromGoogleAPI("Friedrichstraße", "52.5306", "13.3847", "DE", JavaOnlyArray.of("street_address"), it.promise)
    }.value as ReadableArray
    val elsewhere = call {
      // The same text with country AT and no location or types must give an empty array, so the
      // country filter excludes the German streets.
      module.getAddressCompletionsFromGoogleAPI("Friedrichstraße", null, null, "AT", null, it.promise)
    }.value as ReadableArray

    assertEquals(listOf("Friedrichstraße 100", "Friedrichstraße 43"), completions.titles())
    val first = completions.getMap(0)!!
    assertEquals("de-berlin-friedrichstrasse-100", first.getString("placeId"))
    assertEquals("Friedrichstraße 100, 10117 Berlin, Germany", first.getString("subtitle"))
    assertEquals(0, elsewhere.size())
  }

  @Test
  fun addressDetailsCarryTheAddressPartsAndAnUnknownIdRejects() {
    module.initialize("test-key")

    val details = call { module.getAddressCompletionDetailsFromGoogleAPI("nl-amsterdam-damrak-1", it.promise) }.value as ReadableMap
    // An id the module does not know rejects with E_GET_ADDRESS_COMPLETION_DETAILS_GOOGLE rather
    // than resolving with an empty map.
    val unknown = call { module.getAddressCompletionDetailsFromGoogleAPI("nowhere", it.promise) }

    assertEquals("Damrak", details.getString("streetName"))
    assertEquals("1", details.getString("streetNumber"))
    assertEquals("1012 LG", details.getString("postalCode"))
    assertEquals("Amsterdam", details.getString("city"))
    assertEquals("NL", details.getString("country"))
    // Only rough bounds are checked for the coordinates, so small shifts in the returned position
    // still pass.
    assertTrue(details.getDouble("latitude") > 52.0 && details.getDouble("longitude") > 4.0)
    assertEquals("E_GET_ADDRESS_COMPLETION_DETAILS_GOOGLE", unknown.errorCode)
  }

  @Test
  fun poiSuggestionsAndTheirDetails() {
    module.initialize("test-key")

    val suggestions = call { module.getPOISuggestionsFromGoogleAPI("McDonald's", "52.37", "4.89", it.promise) }.value as ReadableArray
    val place = call {
      // The first suggestion's placeId feeds this details call, so this step depends on the
      // suggestions' order.
      module.getPOISuggestionDetailsFromGoogleAPI(suggestions.getMap(0)!!.getString("placeId"), it.promise)
    }.value as ReadableMap
    val closed = call {
      // A place expected to report isClosed true, covering the closed case of openingHours.
      module.getPOISuggestionDetailsFromGoogleAPI("at-wien-buchhandlung-am-graben", it.promise)
    }.value as ReadableMap

    assertEquals("nl-amsterdam-mcdonalds-damrak", suggestions.getMap(0)!!.getString("placeId"))
    assertEquals(2, suggestions.size())
    assertEquals("McDonald's", place.getString("title"))
    assertEquals("Damrak 19, 1012 LH Amsterdam, Netherlands", place.getString("formattedAddress"))
    assertTrue(place.getString("phoneNumber")!!.isNotEmpty())
    assertTrue(place.getDouble("latitude") > 52.0)
    val metadata = place.getMap("locationMetadata")!!
    // The website inside locationMetadata must equal the top-level url.
    assertEquals(place.getString("url"), metadata.getString("website"))
    val hours = metadata.getMap("openingHours")!!
    assertFalse(hours.getBoolean("isClosed"))
    val monday = hours.getArray("openingHourItems")!!.getMap(0)!!
    assertEquals("Monday", monday.getString("leadingLocalizedText"))
    assertTrue(closed.getMap("locationMetadata")!!.getMap("openingHours")!!.getBoolean("isClosed"))
  }

  @Test
  fun theOwnServiceCallsAreNotImplemented() {
    // No initialize call is made here: these methods reject with E_NOT_IMPLEMENTED even without a
    // key.
    val suggestions = call { module.getPOISuggestions("Damrak", null, null, it.promise) }
    val details = call { module.getPOISuggestionDetails("nl-amsterdam-damrak-1", it.promise) }
    val routes = call { module.getRoutes("52.1", "4.1", "52.2", "4.2", it.promise) }

    assertEquals(listOf("E_NOT_IMPLEMENTED", "E_NOT_IMPLEMENTED", "E_NOT_IMPLEMENTED"),
        listOf(suggestions.errorCode, details.errorCode, routes.errorCode))
  }
}
