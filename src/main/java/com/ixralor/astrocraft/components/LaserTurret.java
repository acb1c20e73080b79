package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.UnitComponent;
import com.ixralor.astrocraft.utils.Math2D;

/**
 * Hitscan turret: damage lands straight away through the world, and no projectile is spawned.
 */
public class LaserTurret extends Turret {
    /**
     * Damage for each shot is this fixed value, not the component's damage setting.
     */
    public static float DAMAGE = 4f;

    public LaserTurret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase) {
        super(craftUnit, craftComponent, turretBase);
    }

    @Override
    protected void reload(float delta) {
        // Credit is only added up to one shot, so stored shots stay over 1 by at most one step of
        // fire rate times delta.
        if (shots <= 1) {
            shots += getTurretComponent().getFireRate() * delta;
        }
    }

    @Override
    protected void shoot(Thing target) {
        // Aims straight at where the target is now, with no lead, since the beam hits instantly.
        float angle = Math2D.lookAtAngle(getPosition(), target.getPosition());
        setWorldRotation(angle);
        // Shots must be more than 1, so a turret sitting at exactly 1.0 does not fire until the
        // next reload step.
        while (shots > 1f && craftUnit.hasEnoughEnergy(getTurretComponent().getEnergyConsumption())) {
            craftUnit.getAI().getWorld().inflictLaserDamage(target, DAMAGE, craftUnit.getFaction(), getPosition(), angle);
            shots -= 1f;
            craftUnit.consumeEnergy(getTurretComponent().getEnergyConsumption());
        }
    }
}
