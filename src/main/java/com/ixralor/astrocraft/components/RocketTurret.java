/*
 * Drives a rocket turret: it leads the target with Rocket.SPEED, faces that angle, and fires one
 * unguided Rocket per whole stored shot while the craft has energy. Each rocket costs one shot and
 * the component's energy consumption.
 */
package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.UnitComponent;
import com.ixralor.astrocraft.utils.Math2D;

public class RocketTurret extends Turret {
    public RocketTurret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase) {
        super(craftUnit, craftComponent, turretBase);
    }

    @Override
    protected void reload(float delta) {
        if (shots <= 1) {
            shots += getTurretComponent().getFireRate() * delta;
        }
    }

    @Override
    protected void shoot(Thing target) {
        float angle = Math2D.calculateAimAngle(
                getPosition(),
                Rocket.SPEED,
                target.getPosition(),
                target.getVelocity()
        );
        setWorldRotation(angle);
        // Rockets keep the launch angle, so only a target that holds its velocity is met; shots
        // 1.1 fires one rocket and leaves 0.1.
        while (shots > 1f && craftUnit.hasEnoughEnergy(getTurretComponent().getEnergyConsumption())) {
            Rocket rocket = new Rocket(craftUnit.getFaction(), getPosition(), angle);
            craftUnit.getAI().getWorld().generateProjectile(craftUnit.getFaction(), rocket);
            shots -= 1f;
            craftUnit.consumeEnergy(getTurretComponent().getEnergyConsumption());
        }
    }
}
