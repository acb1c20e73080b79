/*
 * Defines a rocket turret component that is always 2 by 2 cells; weight arrives as an int and is
 * widened to float for the base constructor.
 */
package com.ixralor.astrocraft.components;

public class RocketTurretComponent extends TurretComponent {
    public RocketTurretComponent(int id, int researchId, String name, String textureName, int weight, int costM, int costG, long buildTime, float detectDist, float damage, float fireRate, float energyConsumption) {
        super(id, researchId, name, textureName, 2, 2, weight, costM, costG, buildTime, detectDist, damage, fireRate, energyConsumption);
    }
}
