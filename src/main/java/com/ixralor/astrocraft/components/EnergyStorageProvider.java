/*
 * Lets a component report how much energy it stores through one getter.
 */
package com.ixralor.astrocraft.components;

public interface EnergyStorageProvider {
    float getEnergyStorage();
}
