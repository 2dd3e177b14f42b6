/*
 * Exposes NativeAddressServiceModule to React Native. getModule creates a new module only when
 * asked for its NAME and returns null otherwise, and the info provider lists that one module under
 * the same name.
 */
package com.bradelin.nativeaddressservice

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class NativeAddressServicePackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return if (name == NativeAddressServiceModule.NAME) {
      NativeAddressServiceModule(reactContext)
    } else {
      null
    }
  }

  /**
   * The last flag, set true, marks the module as a TurboModule; the other flags stay false.
   */
  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      mapOf(
        NativeAddressServiceModule.NAME to ReactModuleInfo(
          NativeAddressServiceModule.NAME,
          NativeAddressServiceModule.NAME,
          false, false, false, true
        )
      )
    }
  }
}
