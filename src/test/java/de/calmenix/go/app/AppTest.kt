/*
 * Robolectric tests of the app shell: launching MainActivity must load the React app with its
 * three native modules and its map view manager, a configuration change must go out as a broadcast
 * limited to the app's package, and a preview link must resolve to the trampoline activity, which
 * starts both the preview and MainActivity and then finishes.
 */
package de.calmenix.go.app

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import com.norsator.AdyenCheckout
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

  @Test
  fun launchLoadsTheAppWithItsModulesAndViewManager() {
    val activity = launchApp().get()

    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
    assertSame(activity, AdyenCheckout.launcherActivity)
    // The key of the React component the delegate loaded.
    assertEquals("BradeLin", activity.reactActivityDelegate.loadedAppKey)
    val host = activity.reactInstanceManager
    // Compared as a set, so the modules must be exactly these three in any order.
    assertEquals(
        setOf("NativeMapsModule", "NativeAddressService", "AdyenInstant"),
        host.nativeModules.map { it.name }.toSet())
    assertNotNull(host.getViewManager("NativeMapsView"))
  }

  @Test
  fun eachConfigurationChangeIsBroadcastToTheAppOnly() {
    val controller = launchApp()
    val app = RuntimeEnvironment.getApplication()
    // Copies the current configuration and switches only its night bits on.
    val night = Configuration(controller.get().resources.configuration).apply {
      uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_YES
    }

    controller.configurationChange(night)

    // Setting the intent's package limits delivery to receivers in that package, which is what
    // keeps the broadcast inside the app.
    val broadcast = shadowOf(app).broadcastIntents.last()
    assertEquals("de.calmenix.go.app.CONFIGURATION_CHANGED", broadcast.action)
    assertEquals("de.calmenix.go.app", broadcast.`package`)
    val sent = broadcast.getParcelableExtra("newConfig", Configuration::class.java)!!
    // Masking with UI_MODE_NIGHT_MASK drops the type bits, so the value left is UI_MODE_NIGHT_YES.
    assertEquals(Configuration.UI_MODE_NIGHT_YES, sent.uiMode and Configuration.UI_MODE_NIGHT_MASK)
  }

  @Test
  fun previewLinkReachesMainActivityAndThePreviewActivity() {
    val app = RuntimeEnvironment.getApplication()
    // The scheme is built from the app's package name, and resolveActivity must pick the
    // trampoline for it.
    val link = Uri.parse("tagmanager.sgtm.c.de.calmenix.go.app://preview/p?id=GTM-TEST")
    val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
    val resolved = app.packageManager.resolveActivity(view, 0)!!
    assertEquals(SgtmPreviewTrampolineActivity::class.java.name, resolved.activityInfo.name)

    // The copied link is made explicit for the resolved class and only created, so all of the
    // trampoline's work happens in onCreate.
    val trampoline = Robolectric.buildActivity(
        SgtmPreviewTrampolineActivity::class.java,
        Intent(view).setClassName(app, resolved.activityInfo.name)).create().get()

    // Started activities come back newest first: the preview was started last, so it is in front.
    val preview = shadowOf(trampoline).nextStartedActivity
    assertEquals("com.google.firebase.analytics.GoogleAnalyticsServerPreviewActivity", preview.component!!.className)
    assertEquals(link, preview.data)
    // Compared exactly: NEW_TASK and no other flag.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, preview.flags)
    val main = shadowOf(trampoline).nextStartedActivity
    assertEquals(MainActivity::class.java.name, main.component!!.className)
    assertEquals(link, main.data)
    // CLEAR_TOP brings an existing MainActivity to the front and drops the activities above it.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, main.flags)
    // The trampoline finishes itself after starting both.
    assertTrue(trampoline.isFinishing)
  }
}
