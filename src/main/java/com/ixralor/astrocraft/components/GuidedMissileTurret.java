/*
 * An empty class with no fields, methods or supertype declared.
 */
package com.ixralor.astrocraft.components;

public class GuidedMissileTurret { }
