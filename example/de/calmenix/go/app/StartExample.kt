/*
 * Drives the app as a JVM test under Robolectric, in a fixed order: build MainActivity, read the
 * React host's modules and view managers, create a map view through the host, read its markers,
 * call the address module, then print the context's jsEvents. Each stage is followed by settle, so
 * posted and background work can finish before the next read. Promise results print from their
 * callbacks, so output order follows completion, not call order.
 */
package de.calmenix.go.app

import android.os.Looper
import com.bradelin.nativeaddressservice.NativeAddressServiceModule
import com.bradelin.nativemaps.views.NativeMapsView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric, the Android host, and plays the JavaScript bundle's part: takes
 * the modules and the view manager from the host, mounts a map with a few markers, calls the
 * address service (once with an unknown place id) and prints what comes back and the events that
 * reach JavaScript.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

  /**
   * Runs 40 rounds; each advances the paused main looper's clock by 50 ms, runs what falls due,
   * then sleeps 10 ms of real time so other threads can post back. That is about 2 s of looper
   * time and at least 400 ms of wall time.
   */
  private fun settle() = repeat(40) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(10)
  }

  /**
   * Resolve prints the first argument, or null when there is none; reject prints its first
   * argument.
   */
  private fun printed(label: String) = PromiseImpl({ println("$label -> ${it.firstOrNull()}") }, { println("$label failed -> ${it[0]}") })

  /**
   * Every marker has totalEvseCount 4, availability AVAILABLE and filtering off, and its
   * locationIds holds only its own id, so marker("a", …, 2) means 2 of 4 free.
   */
  private fun marker(id: String, latitude: Double, longitude: Double, type: String, available: Int) = JavaOnlyMap.of(
      "id", id, "coordinates", JavaOnlyMap.of("latitude", latitude, "longitude", longitude),
      "locationIds", JavaOnlyArray.of(id), "availableEvseCount", available, "totalEvseCount", 4,
      "type", type, "availability", "AVAILABLE", "isFilterActive", false)

  @Test
  fun start() {
    // setup() takes the activity through create, start and resume, so the React host exists when
    // it is read below.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val host = activity.reactInstanceManager
    println("Loaded \"${activity.reactActivityDelegate.loadedAppKey}\" with the modules ${host.nativeModules.map { it.name }} " +
        "and the view managers ${host.viewManagers.map { it.name }}")

    // The cast assumes the host hands back a NativeMapsView for this name. The last two markers
    // sit 0.0005° apart in each axis, almost on top of each other.
    val map = host.createView("NativeMapsView", JavaOnlyMap.of(
        "initialRegion", JavaOnlyMap.of("latitude", 53.14, "longitude", 8.21, "latitudeDelta", 0.2, "longitudeDelta", 0.2),
        "locationMarkerData", JavaOnlyArray.of(
            marker("oldenburg-hbf", 53.20, 8.14, "EWE_GO", 2),
            marker("oldenburg-mc", 53.08, 8.14, "MC_DONALDS", 1),
            marker("kreyenbrueck-1", 53.08, 8.28, "OTHER", 0),
            marker("kreyenbrueck-2", 53.0805, 8.2805, "OTHER", 3)),
        "searchMarkerData", JavaOnlyMap.of("id", "search", "coordinates", JavaOnlyMap.of("latitude", 53.13, "longitude", 8.25))
    )) as NativeMapsView
    settle()
    // The settle that follows lets a callback posted to the main looper run before the address
    // calls start.
    map.getMapAsync { googleMap ->
      googleMap.markers.forEach { println("Marker ${it.id} on the map at ${it.position}, ${it.title ?: "no title"}, icon ${it.icon?.bitmap?.run { "${width}x$height" } ?: "from a resource"}") }
    }
    settle()

    // The module is looked up by its NAME constant and cast to reach its methods.
    val addresses = host.getNativeModule(NativeAddressServiceModule.NAME) as NativeAddressServiceModule
    // Called before the lookups, with the key the module needs.
    addresses.initialize("example-key")
    addresses.getAddressCompletionsFromGoogleAPI("Damrak", "52.37", "4.89", "NL", null, printed("Completions for \"Damrak\""))
    addresses.getAddressCompletionDetailsFromGoogleAPI("nl-amsterdam-damrak-1", printed("Details of nl-amsterdam-damrak-1"))
    addresses.getAddressCompletionDetailsFromGoogleAPI("nl-amsterdam-damrak-99", printed("Details of nl-amsterdam-damrak-99"))
    // Gives the address promises time to resolve or reject before the events are read.
    settle()

    // The !! throws if the host has no current React context at this point.
    host.currentReactContext!!.jsEvents.forEach { println("Event to JavaScript: ${it.name} (view ${it.viewTag}): ${it.data}") }
  }
}
