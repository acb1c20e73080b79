/*
 * Drives an artillery turret: shots build up as fractional credit from the component's fire rate.
 * Each shoot call predicts where a moving target will be and turns the turret toward that point.
 * It then fires one ArtilleryShell per whole shot while the owning craft has energy, and each
 * shell costs one shot plus the component's energy consumption.
 */
package com.ixralor.astrocraft.components;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.UnitComponent;
import com.ixralor.astrocraft.utils.Math2D;

public class ArtilleryTurret extends Turret {
    public ArtilleryTurret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase) {
        super(craftUnit, craftComponent, turretBase);
    }

    @Override
    protected void reload(float delta) {
        // The reload rate fills shots; the cap at 1 stops credit from piling up while the
        // turret is idle.
        if (shots <= 1) {
            shots += getTurretComponent().getFireRate() * delta;
        }
    }

    @Override
    protected void shoot(Thing target) {
        Vector2 targetPos = new Vector2();
        // Predicts the target's future position, passing 45 as the shell speed, and writes the
        // point into targetPos; the shell then flies to that fixed point.
        Math2D.calculateAimTarget(getPosition(), 45f, target.getPosition(), target.getVelocity(), targetPos);
        setWorldRotation(Math2D.lookAtAngle(getPosition(), targetPos));

        // Needs shots above 1, so shots 1.3 fires one shell and leaves 0.3.
        while (shots > 1f && craftUnit.hasEnoughEnergy(getTurretComponent().getEnergyConsumption())) {
            ArtilleryShell artilleryShell = new ArtilleryShell(craftUnit.getFaction(), getPosition(), targetPos);
            craftUnit.getAI().getWorld().generateProjectile(craftUnit.getFaction(), artilleryShell);
            shots -= 1f;
            craftUnit.consumeEnergy(getTurretComponent().getEnergyConsumption());
        }

    }
}
