/*
 * Drives a plasma turret that leads its target at PlasmaShell.SPEED, turns to that angle, and
 * fires one PlasmaShell per whole stored shot while the craft has enough energy. Each shell costs
 * one shot and the component's energy cost. Reload adds fire rate times delta only while shots is
 * at most 1.
 */
package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.UnitComponent;
import com.ixralor.astrocraft.utils.Math2D;

public class PlasmaTurret extends Turret {
    public PlasmaTurret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase) {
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
        // Aims with PlasmaShell.SPEED, so a target holding a steady course gets hit.
        float angle = Math2D.calculateAimAngle(getPosition(), PlasmaShell.SPEED, target.getPosition(), target.getVelocity());
        setWorldRotation(angle);
        // Since reload stops just past 1, the loop usually fires once per call; shots 1.02 fires
        // one shell and leaves 0.02.
        while (shots > 1f && craftUnit.hasEnoughEnergy(getTurretComponent().getEnergyConsumption())) {
            craftUnit.getAI().getWorld().generateProjectile(craftUnit.getFaction(), new PlasmaShell(craftUnit.getFaction(), getPosition(), angle));
            shots -= 1f;
            craftUnit.consumeEnergy(getTurretComponent().getEnergyConsumption());
        }

    }
}
