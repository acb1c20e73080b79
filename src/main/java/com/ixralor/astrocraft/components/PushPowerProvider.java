/*
 * Lets a component report its push power through one getter.
 */
package com.ixralor.astrocraft.components;

public interface PushPowerProvider {
    float getPushPower();
}
