/*
 * Declares an empty public class in the tacticals package, with no state or behavior.
 */
package com.ixralor.astrocraft.tacticals;

public class NuclearStrike {
}
