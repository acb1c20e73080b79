/*
 * Makes a Common-type craft component that also acts as an energy store, reporting the capacity
 * given at construction through getEnergyStorage.
 */
package com.ixralor.astrocraft.components;

public class BatteryComponent extends CraftComponent implements EnergyStorageProvider {
    /**
     * Capacity is final, so it is set once and never changes.
     */
    private final float energy;

    public BatteryComponent(int id, int researchId, String name, String textureName, String description, int width, int height, float weight, int hp, int costM, int costG, long buildTime, float energy) {
        super(id, researchId, ComponentType.Common, name, textureName, description, width, height, weight, hp, costM, costG, buildTime);
        this.energy = energy;
    }

    @Override
    public float getEnergyStorage() {
        return energy;
    }
}
