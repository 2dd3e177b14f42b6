/** Stand-in for React Native's ReactInstanceManager: builds the context, modules and view managers from the packages, and lets a JavaScript-side caller reach modules and mount, update and drop views. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.JsEvent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final Map<String, ViewManager<?, ?>> mViewManagers = new LinkedHashMap<>();
  private final Map<View, ViewManager<?, ?>> mMountedViews = new HashMap<>();
  private volatile @Nullable ReactApplicationContext mReactContext;
  private int mNextReactTag = 2;

  public ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mApplication = application;
    mPackages = new ArrayList<>(packages);
  }

  public @Nullable ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }

  /** Host part: on the first call builds the context, the modules (initialized) and view managers; every call makes the activity current. */
  public synchronized void createReactContext(Activity activity) {
    // Runs synchronously on the caller's thread and loads no JavaScript, whereas React Native
    // builds the context in the background from the bundle.
    ReactApplicationContext ctx = mReactContext;
    if (ctx == null) {
      ctx = new ReactApplicationContext(mApplication);
      for (ReactPackage reactPackage : mPackages) {
        for (NativeModule module : reactPackage.createNativeModules(ctx)) {
          register(mNativeModules, module.getName(), module);
          if (module instanceof BaseJavaModule) {
            ReactApplicationContext target = ctx;
            ((BaseJavaModule) module).setEventEmitterCallback(args ->
                target.deliverToJavaScript(new JsEvent((String) args[0], -1, args.length > 1 ? args[1] : null)));
          }
          module.initialize();
        }
        for (ViewManager<?, ?> manager : reactPackage.createViewManagers(ctx)) {
          register(mViewManagers, manager.getName(), manager);
        }
      }
      mReactContext = ctx;
    }
    ctx.setCurrentActivity(activity);
  }

  private static <V> void register(Map<String, V> registry, String name, V value) {
    if (registry.containsKey(name)) {
      throw new IllegalStateException(name + " is supplied by more than one package");
    }
    registry.put(name, value);
  }

  public synchronized @Nullable NativeModule getNativeModule(String name) {
    return mNativeModules.get(name);
  }

  public synchronized Collection<NativeModule> getNativeModules() {
    return new ArrayList<>(mNativeModules.values());
  }

  public synchronized @Nullable ViewManager<?, ?> getViewManager(String name) {
    return mViewManagers.get(name);
  }

  public synchronized List<ViewManager<?, ?>> getViewManagers() {
    return new ArrayList<>(mViewManagers.values());
  }

  /** UI manager part: creates a view with the next react tag on the current activity, applies the props and adds it MATCH_PARENT to the root view. */
  public View createView(String viewManagerName, @Nullable ReadableMap props) {
    ReactApplicationContext ctx = requireContext();
    Activity activity = ctx.getCurrentActivity();
    if (activity == null) {
      throw new IllegalStateException("No current activity to mount " + viewManagerName + " in");
    }
    ViewManager<View, ?> manager = asViewManager(getViewManager(viewManagerName));
    if (manager == null) {
      throw new IllegalArgumentException("No view manager named " + viewManagerName);
    }
    int reactTag;
    synchronized (this) {
      reactTag = mNextReactTag;
      mNextReactTag += 2;
    }
    View view = manager.createView(reactTag, new ThemedReactContext(ctx, activity));
    synchronized (this) {
      mMountedViews.put(view, manager);
    }
    if (props != null) {
      manager.updateProperties(view, props);
    }
    rootViewOf(activity).addView(view, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  public void updateView(View view, ReadableMap props) {
    managerOf(view).updateProperties(view, props);
  }

  public void dispatchCommand(View view, String commandName, ReadableArray args) {
    managerOf(view).receiveCommand(view, commandName, args);
  }

  public void dropView(View view) {
    ViewManager<View, ?> manager = managerOf(view);
    synchronized (this) {
      mMountedViews.remove(view);
    }
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    manager.onDropViewInstance(view);
  }

  public void onHostResume(Activity activity) {
    ReactApplicationContext ctx = mReactContext;
    if (ctx != null) {
      ctx.onHostResume(activity);
    }
  }

  public void onHostPause() {
    ReactApplicationContext ctx = mReactContext;
    if (ctx != null) {
      ctx.onHostPause();
    }
  }

  public void onHostDestroy() {
    ReactApplicationContext ctx = mReactContext;
    if (ctx != null) {
      ctx.onHostDestroy();
    }
    // React Native's onHostDestroy does not invalidate modules; here each call invalidates all of
    // them, yet mReactContext stays set, so a later createReactContext keeps the invalidated
    // modules.
    for (NativeModule module : getNativeModules()) {
      module.invalidate();
    }
  }

  private ReactApplicationContext requireContext() {
    ReactApplicationContext ctx = mReactContext;
    if (ctx == null) {
      throw new IllegalStateException("The React context is not created yet");
    }
    return ctx;
  }

  private synchronized ViewManager<View, ?> managerOf(View view) {
    ViewManager<View, ?> manager = asViewManager(mMountedViews.get(view));
    if (manager == null) {
      throw new IllegalArgumentException("View " + view.getId() + " is not mounted by this host");
    }
    return manager;
  }

  @SuppressWarnings("unchecked")
  private static @Nullable ViewManager<View, ?> asViewManager(@Nullable ViewManager<?, ?> manager) {
    return (ViewManager<View, ?>) manager;
  }

  private static ViewGroup rootViewOf(Activity activity) {
    if (activity instanceof ReactActivity) {
      ViewGroup root = ((ReactActivity) activity).getReactActivityDelegate().getRootView();
      if (root != null) {
        return root;
      }
    }
    return activity.findViewById(android.R.id.content);
  }
}
