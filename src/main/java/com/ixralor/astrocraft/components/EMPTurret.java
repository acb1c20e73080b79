/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.ixralor.astrocraft.components;

public class EMPTurret {
}
