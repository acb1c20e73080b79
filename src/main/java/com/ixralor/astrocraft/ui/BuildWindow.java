package com.ixralor.astrocraft.ui;

/**
 * Declares an empty public class in the ui package, with no state or behavior.
 */
public class BuildWindow {
}
