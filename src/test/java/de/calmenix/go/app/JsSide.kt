package de.calmenix.go.app

import android.os.Looper
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.JsEvent
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts MainActivity through MainApplication as Android does. */
fun launchApp(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** The events that reached JavaScript under this name, in order. */
fun ReactInstanceManager.jsEvents(name: String): List<JsEvent> =
    currentReactContext!!.jsEvents.filter { it.name == name }

/** A promise as JavaScript awaits it. */
class JsPromise {
  var resolved = false
  var value: Any? = null
  var error: ReadableMap? = null
  val promise = PromiseImpl({ resolved = true; value = it.firstOrNull() }, { error = it[0] as ReadableMap })
  val errorCode: String? get() = error?.getString("code")
}
