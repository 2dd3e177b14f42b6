package com.norsator.component

import android.util.Log
import org.json.JSONObject

/**
 * Carries the events of the open payment component from its fragment to the React module that
 * opened it. There is one proxy, [shared]; with no listener set, events are dropped.
 */
class CheckoutProxy private constructor() {

    /** What a payment component reports. */
    interface ComponentEventListener {
        /** The component submitted its payment data, e.g. `{"paymentMethod": {"type": "ideal"}}`. */
        fun onSubmit(data: JSONObject)

        /** The component failed, or could not be created or start an action. */
        fun onException(exception: Exception)
    }

    @Volatile
    var componentListener: ComponentEventListener? = null
        private set

    /** Sets the listener that gets the component's events; null removes it. */
    fun setComponentListener(listener: ComponentEventListener?) {
        Log.d(TAG, "setComponentListener: ${listener?.javaClass?.simpleName}")
        componentListener = listener
    }

    companion object {
        private const val TAG = "CheckoutProxy"

        @JvmStatic
        val shared = CheckoutProxy()
    }
}
