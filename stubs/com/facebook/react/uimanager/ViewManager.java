/** Stand-in for React Native's ViewManager: creates a native view per react tag, sets props and runs commands through its delegate. */
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import java.util.Map;
import javax.annotation.Nullable;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> extends BaseJavaModule {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /**
   * This stub only builds the view and sets its id to the tag; React Native's createView also
   * applies the initial props.
   */
  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }

  public void onDropViewInstance(T view) {}

  public @Nullable ViewManagerDelegate<T> getDelegate() {
    return null;
  }

  /** Hands each prop to the delegate as its raw value: String, Number, Boolean, ReadableMap, ReadableArray or null. */
  public void updateProperties(T view, ReadableMap props) {
    ViewManagerDelegate<T> delegate = requireDelegate();
    ReadableMapKeySetIterator keys = props.keySetIterator();
    while (keys.hasNextKey()) {
      String key = keys.nextKey();
      delegate.setProperty(view, key, rawValue(props, key));
    }
  }

  public void receiveCommand(T view, String commandName, ReadableArray args) {
    requireDelegate().receiveCommand(view, commandName, args);
  }

  public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }

  /**
   * Without a delegate this stub throws, unlike React Native, which falls back to the manager's
   * ReactProp setters.
   */
  private ViewManagerDelegate<T> requireDelegate() {
    ViewManagerDelegate<T> delegate = getDelegate();
    if (delegate == null) {
      throw new IllegalStateException("View manager " + getName() + " has no delegate");
    }
    return delegate;
  }

  private static @Nullable Object rawValue(ReadableMap props, String key) {
    switch (props.getType(key)) {
      case Boolean:
        return props.getBoolean(key);
      case Number:
        return props.getDouble(key);
      case String:
        return props.getString(key);
      case Map:
        return props.getMap(key);
      case Array:
        return props.getArray(key);
      default:
        return null;
    }
  }
}
