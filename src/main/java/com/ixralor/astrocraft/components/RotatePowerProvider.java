/*
 * Declares one method through which a component reports its rotate power as a float.
 */
package com.ixralor.astrocraft.components;

public interface RotatePowerProvider {
    public float getRotatePower();
}
