/*
 * Lets a component report how much energy it generates through one getter.
 */
package com.ixralor.astrocraft.components;

public interface EnergyGenerationProvider {
    float getEnergyGeneration();
}
