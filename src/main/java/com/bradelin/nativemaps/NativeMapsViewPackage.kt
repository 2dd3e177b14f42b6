/*
 * Registers the maps view manager and the maps native module with React Native, and logs each
 * request. Every call to createViewManagers, createNativeModules or getModule builds new instances
 * rather than reusing earlier ones.
 */
package com.bradelin.nativemaps

import android.util.Log
import com.bradelin.nativemaps.views.NativeMapsViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class NativeMapsViewPackage : ReactPackage {
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    Log.d(TAG, "Creating view managers for NativeMaps package")
    return listOf(NativeMapsViewManager(reactContext))
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    Log.d(TAG, "Creating native modules for NativeMaps package")
    return listOf(NativeMapsModule(reactContext))
  }

  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    Log.d(TAG, "Get Module $name")

    // The requested name must exactly equal one of the two NAME constants; any other name falls
    // through to null.
    if (name == NativeMapsViewManager.NAME) {
      return NativeMapsViewManager(reactContext)
    } else if (name == NativeMapsModule.NAME) {
      return NativeMapsModule(reactContext)
    }
    return null
  }

  companion object {
    private const val TAG = "NativeMapsViewPackage"
  }
}
