/*
 * Lists the setters and commands that a maps view manager must provide, so that
 * NativeMapsViewManagerDelegate can forward each named prop and command to it. T is the managed
 * view type.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface NativeMapsViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  /**
   * Setters receive the bridge values unparsed, and a value may be null when JavaScript clears the
   * prop.
   */
  void setCameraMode(T view, String value);
  void setInitialRegion(T view, ReadableMap value);
  void setLocationMarkerData(T view, ReadableArray value);
  void setMapPadding(T view, ReadableMap value);
  void setMapType(T view, String value);
  void setRoutesData(T view, ReadableArray value);
  void setSearchMarkerData(T view, ReadableMap value);
  /**
   * The duration is taken as an integer. The offsets are doubles.
   */
  void animateCamera(T view, String cameraJSON, int duration, double offsetX, double offsetY);
  void clearMarkerSelection(T view);
}
