package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

/**
 * Each setter matches one prop name dispatched by the delegate.
 */
public interface NativeMapsViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setCameraMode(T view, String value);
  void setInitialRegion(T view, ReadableMap value);
  void setLocationMarkerData(T view, ReadableArray value);
  void setMapPadding(T view, ReadableMap value);
  void setMapType(T view, String value);
  void setRoutesData(T view, ReadableArray value);
  void setSearchMarkerData(T view, ReadableMap value);
  /**
   * Zoom is taken as an integer. Latitude and longitude are doubles.
   */
  void animateCamera(T view, String animationType, int zoom, double latitude, double longitude);
  void clearMarkerSelection(T view);
}
