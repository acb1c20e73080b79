/*
 * Drives a point defence turret that fights projectiles rather than units. Each run asks the
 * craft's AI for the closest projectile this turret can hit. It hits that projectile with laser
 * damage of 1 per whole stored shot while the craft has energy. It searches only when a shot is
 * ready, then reloads and updates its position.
 */
package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.AI;
import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Projectile;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.UnitComponent;
import com.ixralor.astrocraft.utils.Math2D;

public class PointDefenceTurret extends Turret {
    private static final float DAMAGE = 1f;

    public PointDefenceTurret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase) {
        super(craftUnit, craftComponent, turretBase);
    }

    @Override
    public void run(float delta) {
        AI ai = craftUnit.getAI();

        // Searching only when shots exceed 1 skips the AI lookup on steps where shoot's loop could
        // not fire anyway.
        if (shots > 1) {
            Projectile target = ai.findClosestProjectileCanHit(this);
            if (target != null) {
                shoot(target);
            }
        }

        // Reload runs after firing, so credit earned on this step can be spent on the next step at
        // the earliest.
        reload(delta);
        setUpPosition();
    }

    @Override
    protected void reload(float delta) {
        if (shots <= 1) {
            shots += getTurretComponent().getFireRate() * delta;
        }
    }

    @Override
    protected void shoot(Thing target) {
        // Aims straight at the projectile's current position with no lead.
        float angle = Math2D.lookAtAngle(getPosition(), target.getPosition());
        setWorldRotation(angle);
        while (shots > 1f && craftUnit.hasEnoughEnergy(getTurretComponent().getEnergyConsumption())) {
            craftUnit.getAI().getWorld().inflictLaserDamage(target, DAMAGE, craftUnit.getFaction(), getPosition(), angle);
            shots -= 1f;
            craftUnit.consumeEnergy(getTurretComponent().getEnergyConsumption());
        }
    }
}
