/*
 * A common-type craft component named Battery whose reported energy storage is always the fixed
 * ENERGY constant of 100.
 */
package com.ixralor.astrocraft.components;

public class SmallBatteryComponent extends CraftComponent implements EnergyStorageProvider{
    public static final float ENERGY = 100f;

    public SmallBatteryComponent(int id){
        super(id, -1, ComponentType.Common, "Battery", "battery", "", 1, 2, 2f, 5, 1, 2, 30);
    }

    @Override
    public float getEnergyStorage() {
        return ENERGY;
    }
}
