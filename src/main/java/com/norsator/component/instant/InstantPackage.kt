/*
 * Registers the instant payment module with React Native; the package contributes no views.
 */
package com.norsator.component.instant

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers [InstantModule] ("AdyenInstant"); it has no views. */
class InstantPackage : ReactPackage {
    /**
     * Builds a new module on each call, bound to the context passed in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(InstantModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
