/** Stand-in for React Native's ReactShadowNode: a layout node type (no layout here). */
package com.facebook.react.uimanager;

public class ReactShadowNode {}
