/*
 * A turret component that passes every constructor argument unchanged to TurretComponent and adds
 * no behaviour of its own, so all its stats come from the caller.
 */
package com.ixralor.astrocraft.components;

public class GuidedMissileTurretComponent extends TurretComponent{
    public GuidedMissileTurretComponent(int id, int researchId, String name, String textureName, int width, int height, float weight, int costM, int costG, long buildTime, float detectDist, float damage, float fireRate, float energyConsumption) {
        super(id, researchId, name, textureName, width, height, weight, costM, costG, buildTime, detectDist, damage, fireRate, energyConsumption);
    }
}
