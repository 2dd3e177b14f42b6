/** Stand-in for react-native-screens' RNScreensFragmentFactory: a plain FragmentFactory (no screens here). */
package com.swmansion.rnscreens.fragment.restoration;

import androidx.fragment.app.FragmentFactory;

public class RNScreensFragmentFactory extends FragmentFactory {}
