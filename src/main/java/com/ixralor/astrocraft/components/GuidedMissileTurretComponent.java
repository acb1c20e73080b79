package com.ixralor.astrocraft.components;

public class GuidedMissileTurretComponent extends TurretComponent{
    /**
     * Every stat is supplied by the caller, unlike the fixed-stat components, and passed straight
     * to TurretComponent.
     */
    public GuidedMissileTurretComponent(int id, String name, String textureName, int width, int height, float weight, float costM, float costG, long buildTime, float detectDist, float fireRate, float energyConsumption) {
        super(id, name, textureName, width, height, weight, costM, costG, buildTime, detectDist, fireRate, energyConsumption);
    }
}
