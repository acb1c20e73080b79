/*
 * Declares a class with no fields or methods, so it carries no state or behaviour.
 */
package com.ixralor.astrocraft.components;

public class UltraLightArmorComponent {
}
