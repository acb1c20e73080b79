/*
 * Defines a missile launcher component with size 2 by 2, weight 6, detection distance 400, fire
 * rate 0.2 and energy use 10 fixed.
 */
package com.ixralor.astrocraft.components;

public class MissileTurretComponent extends TurretComponent {
    public MissileTurretComponent(int id, int researchId, String name, String textureName, int costM, int costG, long buildTime, float damage) {
        super(id, researchId, name, textureName, 2, 2, 6f, costM, costG, buildTime, 400, damage, 0.2f, 10f);
    }
}
