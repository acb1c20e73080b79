/*
 * A turret base definition whose name, texture, weight and costM are all derived from its angle
 * limit.
 */
package com.ixralor.astrocraft.components;

public class TurretBaseComponent extends CraftComponent {

    private float angleLimit;

    public TurretBaseComponent(int id, int researchId, int angleLimit) {
        // Weight uses float division, while costM uses integer division. An angle of 45 gives
        // weight 2.5 and costM 3; an angle of 180 gives weight 4.0 and costM 5.
        super(id, researchId, CraftComponent.ComponentType.TurretBase, "Turret Base " + angleLimit, "turret_base_" + angleLimit, "", 2, 2, 2 + angleLimit / 90f, 5, 3 + angleLimit / 90, 2, 20);
        this.angleLimit = angleLimit;
    }

    public float getAngleLimit() {
        return angleLimit;
    }
}
