/*
 * Routes props and commands from React Native to a view manager that implements
 * NativeMapsViewManagerInterface. setProperty casts each known prop value to the type its setter
 * expects and calls that setter. receiveCommand unpacks positional arguments from the command
 * array. Prop names not listed here fall through to BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class NativeMapsViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
  NativeMapsViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public NativeMapsViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, Object value) {
    // Each cast assumes JavaScript sent the declared type, and a mismatch throws
    // ClassCastException. A null value casts without error and reaches the setter as null.
    switch (propName) {
      case "cameraMode":
        mViewManager.setCameraMode(view, (String) value);
        break;
      case "initialRegion":
        mViewManager.setInitialRegion(view, (ReadableMap) value);
        break;
      case "locationMarkerData":
        mViewManager.setLocationMarkerData(view, (ReadableArray) value);
        break;
      case "mapPadding":
        mViewManager.setMapPadding(view, (ReadableMap) value);
        break;
      case "mapType":
        mViewManager.setMapType(view, (String) value);
        break;
      case "routesData":
        mViewManager.setRoutesData(view, (ReadableArray) value);
        break;
      case "searchMarkerData":
        mViewManager.setSearchMarkerData(view, (ReadableMap) value);
        break;
      // Unmatched prop names go to the base delegate rather than being dropped.
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {
    // A command name that matches no case is ignored silently, with no error raised.
    switch (commandName) {
      case "animateCamera":
        // Args are read by position: camera JSON, integer duration, offset x, offset y. Fewer or
        // differently typed args throw.
        mViewManager.animateCamera(view, args.getString(0), args.getInt(1), args.getDouble(2), args.getDouble(3));
        break;
      // Takes no arguments, so args is not read.
      case "clearMarkerSelection":
        mViewManager.clearMarkerSelection(view);
        break;
    }
  }
}
