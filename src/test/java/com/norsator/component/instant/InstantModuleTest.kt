/*
 * Robolectric tests that drive the AdyenInstant native module of a launched app as JavaScript
 * would: open it with a payment-methods map and a configuration, hand it an action, then hide it.
 * Results are read back from the activity's fragments, from the activities it started, and from
 * the didSubmit and didFail events that reached JavaScript. Each test works on its own launched
 * activity, and hide runs after each test so no component stays open into the next one.
 */
package com.norsator.component.instant

import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.norsator.component.instant.fragment.IdealFragment
import com.norsator.component.instant.fragment.InstantFragment
import com.norsator.component.instant.fragment.TwintFragment
import de.calmenix.go.app.idleMainLooper
import de.calmenix.go.app.jsEvents
import de.calmenix.go.app.launchApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstantModuleTest {
  /**
   * JUnit makes a new instance for each test, so these initializers give every test a freshly
   * launched activity and React host.
   */
  private val activity = launchApp().get()
  private val host = activity.reactInstanceManager
  private val module = host.getNativeModule("AdyenInstant") as InstantModule
  private val configuration = JavaOnlyMap.of("environment", "test", "clientKey", "test_CLIENTKEY")

  /**
   * Builds {"paymentMethods": [{"type": t, "name": t}, ...]} with the name equal to the type;
   * calling it with no types gives an empty array.
   */
  private fun methods(vararg types: String) =
      JavaOnlyMap.of("paymentMethods", JavaOnlyArray.of(*types.map { JavaOnlyMap.of("type", it, "name", it) }.toTypedArray()))

  private fun open(type: String) {
    module.open(methods(type), configuration)
    // Runs the work queued on the main looper, so fragments and events exist before the test
    // checks them.
    idleMainLooper()
  }

  private fun shownFragments() = activity.supportFragmentManager.fragments.map { it.javaClass }

  /**
   * The errorCode of each didFail event, in the order the events were sent.
   */
  private fun failures() = host.jsEvents("didFail").map { (it.data as ReadableMap).getString("errorCode") }

  @After
  fun hide() {
    // Also called directly inside a test, and @After then hides a second time.
    module.hide(null, null)
    idleMainLooper()
  }

  @Test
  fun openShowsTheFragmentOfTheTypeAndSubmitsAtOnce() {
    // "paybybank" has no fragment of its own and is expected in the generic InstantFragment. The
    // module is not hidden between rounds, yet only the latest fragment may be shown, so each open
    // must replace the one before.
    for ((type, fragment) in listOf("ideal" to IdealFragment::class.java, "twint" to TwintFragment::class.java, "paybybank" to InstantFragment::class.java)) {
      open(type)
      assertEquals(listOf(fragment), shownFragments())
      val submitted = host.jsEvents("didSubmit").last().data as ReadableMap
      assertEquals(type, submitted.getMap("paymentMethod")!!.getString("type"))
    }
    // Three opens give exactly three submits, so none is sent twice.
    assertEquals(3, host.jsEvents("didSubmit").size)
  }

  @Test
  fun openWithoutPaymentMethodsOrWithAnUnusableConfigurationFails() {
    module.open(methods(), configuration)
    // The "live" environment requires a "live_" key, so the "test_" key makes the configuration
    // throw and is expected as checkoutError.
    module.open(methods("ideal"), JavaOnlyMap.of("environment", "live", "clientKey", "test_CLIENTKEY"))
    idleMainLooper()

    // Failures come in call order: the empty list first, then the configuration.
    assertEquals(listOf("invalidPaymentMethods", "checkoutError"), failures())
    assertEquals(emptyList<Class<*>>(), shownFragments())
  }

  @Test
  fun handleStartsTheActionInTheOpenComponent() {
    // With no component open, no activity starts and no didFail is sent, since the list checked at
    // the end holds only the two later failures.
    module.handle(JavaOnlyMap.of("type", "redirect", "url", "https://pay.example.com/start"))
    assertNull(shadowOf(activity).nextStartedActivity)

    open("ideal")
    module.handle(JavaOnlyMap.of("type", "redirect", "url", "https://pay.example.com/start"))
    // Without "type" the action cannot be read and gives invalidAction; "threeDS2" reads as a
    // plain action that the component cannot start, giving checkoutError.
    module.handle(JavaOnlyMap.of("url", "https://pay.example.com/start"))
    module.handle(JavaOnlyMap.of("type", "threeDS2"))
    idleMainLooper()

    // Only the first, complete redirect starts an activity: an ACTION_VIEW intent for its URL.
    val redirect = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, redirect.action)
    assertEquals(Uri.parse("https://pay.example.com/start"), redirect.data)
    assertEquals(listOf("invalidAction", "checkoutError"), failures())
  }

  @Test
  fun hideRemovesTheFragmentAndLaterActionsDoNothing() {
    open("twint")

    // Hiding here, mid-test, means the following handle finds no open component.
    hide()
    module.handle(JavaOnlyMap.of("type", "redirect", "url", "https://pay.example.com/start"))
    idleMainLooper()

    assertEquals(emptyList<Class<*>>(), shownFragments())
    assertNull(shadowOf(activity).nextStartedActivity)
    // After hide, the action is dropped silently: no activity and no didFail.
    assertTrue(failures().isEmpty())
  }
}
