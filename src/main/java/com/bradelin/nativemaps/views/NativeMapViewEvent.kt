/*
 * Wraps a caller-supplied event name and a prebuilt payload map in a React Native UI event aimed
 * at one view on one surface.
 */
package com.bradelin.nativemaps.views

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * Custom event class for MapView events
 */
class NativeMapViewEvent(
  surfaceId: Int,
  viewId: Int,
  private val name: String,
  private val payload: WritableMap
) : Event<NativeMapViewEvent>(surfaceId, viewId) {

  override fun getEventName(): String = name

  override fun getEventData(): WritableMap = payload
}
