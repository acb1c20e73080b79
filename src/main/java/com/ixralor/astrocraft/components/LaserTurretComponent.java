/*
 * Defines a laser turret component that is always 2 by 2 cells, passing weight, costs, detection,
 * damage, fire rate and energy use through unchanged.
 */
package com.ixralor.astrocraft.components;

public class LaserTurretComponent extends TurretComponent {
    public LaserTurretComponent(int id, int researchId, String name, String textureName, float weight, int costM, int costG, long buildTime, float detectDist, float damage, float fireRate, float energyConsumption) {
        super(id, researchId, name, textureName, 2, 2, weight, costM, costG, buildTime, detectDist, damage, fireRate, energyConsumption);
    }
}
