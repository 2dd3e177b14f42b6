/** Stand-in for React Native's LayoutShadowNode: the shadow node type of plain views (no layout here). */
package com.facebook.react.uimanager;

public class LayoutShadowNode extends ReactShadowNode {}
