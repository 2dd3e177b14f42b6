package com.bradelin.nativemaps.clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bradelin.nativemaps.R
import com.bradelin.nativemaps.models.ChargingState

/**
 * MarkerIconGenerator - Utility class for generating marker icons from XML layouts
 */
class MarkerIconGenerator(private val context: Context) {
    
    /**
     * MAX_COUNT_DISPLAY caps the count label; UNSPECIFIED_MEASURE_SPEC is the size passed with
     * MeasureSpec.UNSPECIFIED, where the size is ignored.
     */
    companion object {
        private const val TAG = "MarkerIconGenerator"
        private const val MAX_COUNT_DISPLAY = 99
        private const val UNSPECIFIED_MEASURE_SPEC = 0
    }
    
    /**
     * These fields persist between make* calls, so a reused generator keeps the previous marker's
     * drawable, counts and flags until they are set again.
     */
    private var drawable: Drawable? = null
    private var availableEvseCount: Int = 0
    private var totalEvseCount: Int = 0
    private var isFilterActive: Boolean = false
    private var isAvailable: Boolean = true
    private var count: Int = 0
    private var chargingState: ChargingState? = null
    
    /**
     * Set the base drawable for the marker
     */
    fun setDrawable(drawableRes: Int) {
        // An unknown resource id throws here rather than in the make* methods, so the caller sees
        // the exception directly.
        this.drawable = ContextCompat.getDrawable(context, drawableRes)
    }
    
    /**
     * Set availability information for EVSE bubble display
     */
    fun setAvailability(
        availableEvseCount: Int,
        totalEvseCount: Int,
        isFilterActive: Boolean = false,
        isAvailable: Boolean = true
    ) {
        this.availableEvseCount = availableEvseCount
        this.totalEvseCount = totalEvseCount
        this.isFilterActive = isFilterActive
        this.isAvailable = isAvailable
    }
    
    /**
     * Set cluster count
     */
    fun setCount(count: Int) {
        this.count = count
    }
    
    /**
     * Set charging state
     */
    fun setChargingState(chargingState: ChargingState?) {
        this.chargingState = chargingState
    }
    
    /**
     * Generate a simple location icon (just the marker image)
     */
    fun makeIcon(): Bitmap? {
        return try {
            // There is no parent, so the view has no size yet; createBitmapFromView measures it
            // itself.
            val view = LayoutInflater.from(context).inflate(R.layout.location_icon, null)
            
            // Create UI elements for markers
            val markerImageView = view.findViewById<ImageView>(R.id.marker_image)
            val availabilityContainer = view.findViewById<FrameLayout>(R.id.availability_container)
            val mcDonaldsLogo = view.findViewById<ImageView>(R.id.mcdonalds_logo)
            
            // Configure marker image with drawable
            markerImageView.setImageDrawable(drawable)
            
            // Hide availability elements
            availabilityContainer.visibility = View.GONE
            // The availability container and the logo are both hidden, leaving only the marker
            // image.
            mcDonaldsLogo.visibility = View.GONE
            
            // Any failure while inflating, measuring or drawing is logged and turned into a null
            // bitmap, so callers must handle null.
            createBitmapFromView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Error generating simple icon", e)
            null
        }
    }
    
    /**
     * Generate a location marker icon with EVSE availability bubble
     */
    fun makeLocationIcon(): Bitmap? {
        return try {
            val view = LayoutInflater.from(context).inflate(R.layout.location_icon, null)
            
            // Create UI elements for markers
            val markerImageView = view.findViewById<ImageView>(R.id.marker_image)
            // This layout exposes evse_bubble as a TextView, while makeIcon hides
            // availability_container as a FrameLayout.
            val availabilityContainer = view.findViewById<TextView>(R.id.evse_bubble)
            val mcDonaldsLogo = view.findViewById<ImageView>(R.id.mcdonalds_logo)
            
            // Configure marker image with drawable
            markerImageView.setImageDrawable(drawable)
            
            // Configure EVSE bubble
            configureEvseBubble(availabilityContainer)
            
            // Hide McDonald's logo
            mcDonaldsLogo.visibility = View.GONE
            
            createBitmapFromView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Error generating location icon", e)
            null
        }
    }
    
    /**
     * Generate a cluster marker icon with count display
     */
    fun makeClusterIcon(): Bitmap? {
        return try {
            // Cluster icons get both the EVSE bubble and the count label, so setAvailability and
            // setCount should both be called first.
            val view = LayoutInflater.from(context).inflate(R.layout.cluster_icon, null)
            
            // Create UI elements for markers
            val markerImageView = view.findViewById<ImageView>(R.id.marker_image)
            val availabilityContainer = view.findViewById<TextView>(R.id.evse_bubble)
            val clusterCountText = view.findViewById<TextView>(R.id.count_text)
            
            // Configure marker image with drawable
            markerImageView.setImageDrawable(drawable)
            
            // Configure EVSE bubble
            configureEvseBubble(availabilityContainer)
            
            // Configure cluster count
            configureCountTextView(clusterCountText)
            
            createBitmapFromView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Error generating cluster icon", e)
            null
        }
    }
    
    /**
     * Generate a charging animation marker icon
     */
    fun makeChargingIcon(): Bitmap? {
        return try {
            // Only the drawable is applied; the counts, flags and chargingState set on this
            // generator do not affect this icon.
            val view = LayoutInflater.from(context).inflate(R.layout.charging_marker_animation, null)
            
            // Create UI elements for markers
            val chargingAnimationView = view.findViewById<ImageView>(R.id.charging_animation_image)
            
            // Configure charging animation image
            chargingAnimationView.setImageDrawable(drawable)
            
            createBitmapFromView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Error generating charging icon", e)
            null
        }
    }
    
    /**
     * Generate a McDonald's location marker icon with specific logo
     */
    fun makeMcDonaldsIcon(): Bitmap? {
        return try {
            val view = LayoutInflater.from(context).inflate(R.layout.location_icon, null)
            
            // Create UI elements for markers
            val markerImageView = view.findViewById<ImageView>(R.id.marker_image)
            // Same layout as makeLocationIcon; the only difference is that the logo is made
            // visible.
            val availabilityContainer = view.findViewById<TextView>(R.id.evse_bubble)
            val mcDonaldsLogo = view.findViewById<ImageView>(R.id.mcdonalds_logo)
            
            // Configure marker image with drawable
            markerImageView.setImageDrawable(drawable)
            
            // Configure EVSE bubble
            configureEvseBubble(availabilityContainer)
            
            // Show McDonald's logo
            mcDonaldsLogo.visibility = View.VISIBLE
            
            createBitmapFromView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Error generating McDonald's icon", e)
            null
        }
    }
    
    /**
     * Generate a Backend cluster marker icon with count display
     */
    fun makeBackendClusterIcon(): Bitmap? {
        return try {
            val view = LayoutInflater.from(context).inflate(R.layout.backend_cluster_icon, null)
            
            // Create UI elements for markers
            val markerImageView = view.findViewById<ImageView>(R.id.marker_image)
            // This layout has no EVSE bubble, so setAvailability has no effect on this icon.
            val backendClusterCountText = view.findViewById<TextView>(R.id.count_text)
            
            // Configure marker image with drawable
            markerImageView.setImageDrawable(drawable)
            
            // Configure backend cluster count (no EVSE bubble for backend clusters)
            configureCountTextView(backendClusterCountText)
            
            createBitmapFromView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Error generating backend cluster icon", e)
            null
        }
    }
    
    /**
     * Configure EVSE bubble with availability information and styling
     */
    private fun configureEvseBubble(bubbleView: TextView) {
        // Set availability text
        bubbleView.text = "$availableEvseCount / $totalEvseCount"
        
        // Determine color based on availability and filter state
        val color = when {
            // The checks run in order, so an unavailable location stays gray even when a filter is
            // active.
            !isAvailable -> "#9AAAAC"  // Gray when disabled
            isFilterActive -> "#00B1B2"  // Primary color when active
            else -> "#212E30"  // Dark color when default
        }
        
        // Apply color to bubble background
        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bubble_background)
        // If the background cannot be loaded, the bubble keeps whatever background the layout
        // gives it.
        backgroundDrawable?.let { bgDrawable ->
            val wrappedDrawable = DrawableCompat.wrap(bgDrawable.mutate())
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(color))
            bubbleView.background = wrappedDrawable
        }
    }
    
    /**
     * Configure cluster count text view
     */
    private fun configureCountTextView(countTextView: TextView) {
        // Set count text, cap at MAX_COUNT_DISPLAY
        countTextView.text = if (count > MAX_COUNT_DISPLAY) {
            "${MAX_COUNT_DISPLAY}+"
        } else {
            // Counts of MAX_COUNT_DISPLAY or less are shown as they are: 99 shows "99", 100 shows
            // "99+". Zero and negative values are printed unchanged.
            count.toString()
        }
    }
    
    
    /**
     * Create a Bitmap from a View
     */
    private fun createBitmapFromView(view: View): Bitmap {
        // Measure and layout the view
        if (view.width == 0 || view.height == 0) {
            // UNSPECIFIED lets the view take its natural content size; a fixed size would crop or
            // stretch the marker.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(UNSPECIFIED_MEASURE_SPEC, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(UNSPECIFIED_MEASURE_SPEC, View.MeasureSpec.UNSPECIFIED)
            )
            // Layout assigns the measured size, so width and height are non-zero from here on
            // unless the content itself measures zero.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        
        // Create bitmap from view
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        
        return bitmap
    }
}
