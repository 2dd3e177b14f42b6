package de.calmenix.go.app

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.norsator.AdyenCheckout
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory

class MainActivity : ReactActivity() {

  /**
   * Must match the component name registered on the JavaScript side, or the root view has nothing
   * to render.
   */
  override fun getMainComponentName(): String = "BradeLin"

  // Broadcast every configuration change, restricted to this app's own package.
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // The action is prefixed with the package name, and the Configuration travels as a Parcelable
    // extra.
    sendBroadcast(Intent("$packageName.CONFIGURATION_CHANGED").apply {
      putExtra("newConfig", newConfig)
      setPackage(packageName)
    })
  }

  /**
   * fabricEnabled selects whether the delegate renders with the new architecture.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)

  /**
   * Set RNScreensFragmentFactory before super.onCreate() so fragments restored from the
   * saved state are created by rn_screens' factory.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    supportFragmentManager.fragmentFactory = RNScreensFragmentFactory()
    super.onCreate(savedInstanceState)

    // Register this activity as the launcher Adyen uses for its activity results
    AdyenCheckout.setLauncherActivity(this)
  }
}
