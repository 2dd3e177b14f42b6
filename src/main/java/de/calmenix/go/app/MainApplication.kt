package de.calmenix.go.app

import android.app.Application
import com.bradelin.nativeaddressservice.NativeAddressServicePackage
import com.bradelin.nativemaps.NativeMapsViewPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.norsator.component.instant.InstantPackage

/**
 * The application that the manifest names. Its React Native host creates the native modules and
 * view managers of the app's packages when MainActivity loads the JavaScript app.
 */
class MainApplication : Application(), ReactApplication {

  private val host: ReactNativeHost = object : DefaultReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> =
        listOf(NativeMapsViewPackage(), NativeAddressServicePackage(), InstantPackage())

    override fun getUseDeveloperSupport(): Boolean = false
  }

  override fun getReactNativeHost(): ReactNativeHost = host
}
