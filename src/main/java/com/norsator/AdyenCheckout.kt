package com.norsator

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResultCaller
import java.lang.ref.WeakReference

/**
 * Remembers the activity that the app registered as the launcher for payment activity results.
 * Actions of the open payment component are started from it.
 */
object AdyenCheckout {
    private const val TAG = "AdyenCheckout"

    /** Weak, so a finished activity is not kept alive by the app-wide checkout state. */
    private var launcher: WeakReference<ActivityResultCaller>? = null

    /**
     * Registers [caller] as the launcher. Call it from the activity's `onCreate`; a later call
     * replaces the earlier one.
     */
    @JvmStatic
    fun setLauncherActivity(caller: ActivityResultCaller) {
        Log.d(TAG, "setLauncherActivity: ${caller.javaClass.simpleName}")
        launcher = WeakReference(caller)
    }

    /**
     * The registered launcher as a running activity, or null when none was registered, it was
     * collected, it is not an activity, or it is finishing or destroyed.
     */
    internal val launcherActivity: Activity?
        get() {
            val activity = launcher?.get() as? Activity ?: return null
            return if (activity.isFinishing || activity.isDestroyed) null else activity
        }
}
