package de.calmenix.go.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Trampoline activity for Google Analytics server-side preview mode.
 *
 * Forwards the incoming deep link to MainActivity and also to the Firebase Analytics
 * server preview activity, then finishes itself.
 */
class SgtmPreviewTrampolineActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Open the main app activity with the same deep link data.
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            data = intent.data
            // CLEAR_TOP removes activities above an existing MainActivity so the link reaches it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(mainIntent)

        // Forward to GoogleAnalyticsServerPreviewActivity, addressed by class name.
        val previewIntent = Intent().apply {
            setClassName(this@SgtmPreviewTrampolineActivity, "com.google.firebase.analytics.GoogleAnalyticsServerPreviewActivity")
            data = intent.data
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Started after MainActivity so the preview screen ends up in front.
        startActivity(previewIntent)

        // Finishing keeps this trampoline out of the back stack.
        finish()
    }
}
