/*
 * The base definition for turret components. It fixes the type to Turret, the hp to 0 and the
 * description to empty. It stores the detection distance, damage, fire rate and energy consumption
 * that the getters return. damageUnit starts true and is protected, so subclasses may change it.
 */
package com.ixralor.astrocraft.components;

public abstract class TurretComponent extends CraftComponent {

    protected boolean damageUnit;

    private float detectDist;
    private float damage;
    private float fireRate;
    private float energyConsumption;

    public TurretComponent(int id, int researchId, String name, String textureName, int width, int height,
                           float weight, int costM, int costG, long buildTime, float detectDist, float damage, float fireRate, float energyConsumption) {
        super(id, researchId, ComponentType.Turret, name, textureName, "", width, height, weight, 0, costM, costG, buildTime);
        damageUnit = true;
        this.detectDist = detectDist;
        this.damage = damage;
        this.fireRate = fireRate;
        this.energyConsumption = energyConsumption;
    }

    public float getDetectDist() {
        return detectDist;
    }

    public float getFireRate() {
        return fireRate;
    }

    public float getEnergyConsumption() {
        return energyConsumption;
    }

    public float getDamage() {
        return damage;
    }

    public boolean isDamageUnit() {
        return damageUnit;
    }
}
