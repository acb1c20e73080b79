/*
 * An empty type with no fields or methods.
 */
package com.ixralor.astrocraft.universe;

public class Galaxy {
}
