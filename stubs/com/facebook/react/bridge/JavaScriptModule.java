/** Stand-in for React Native's JavaScriptModule: marks an interface implemented by the JavaScript side. */
package com.facebook.react.bridge;

public interface JavaScriptModule {}
