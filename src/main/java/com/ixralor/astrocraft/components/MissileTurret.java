/*
 * Drives a missile launcher turret: it computes a lead angle from Missile.SPEED, faces that angle,
 * and launches one homing Missile per whole stored shot while the craft has energy. Damage is a
 * constructor argument stored per turret and handed to each missile.
 */
package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.UnitComponent;
import com.ixralor.astrocraft.utils.Math2D;

public class MissileTurret extends Turret {
    /**
     * Damage given to every missile this turret launches.
     */
    float damage;

    public MissileTurret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase, float damage) {
        super(craftUnit, craftComponent, turretBase);
        this.damage = damage;
    }

    @Override
    protected void reload(float delta) {
        // Credit grows only while at or below 1, so a fire rate of 0.2 per second takes about five
        // seconds to go from 0 to past 1.
        if (shots <= 1) {
            shots += getTurretComponent().getFireRate() * delta;
        }
    }

    @Override
    protected void shoot(Thing target) {
        float angle = Math2D.calculateAimAngle(
                getPosition(),
                Missile.SPEED,
                target.getPosition(),
                target.getVelocity()
        );
        setWorldRotation(angle);
        while (shots > 1f && craftUnit.hasEnoughEnergy(getTurretComponent().getEnergyConsumption())) {
            Missile missile = new Missile(craftUnit.getFaction(), getPosition(), angle, damage, target);
            craftUnit.getAI().getWorld().generateProjectile(craftUnit.getFaction(), missile);
            shots -= 1f;
            craftUnit.consumeEnergy(getTurretComponent().getEnergyConsumption());
        }
    }
}
