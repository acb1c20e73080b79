/*
 * A Common-type craft component that adds a fixed push power, returned through PushPowerProvider.
 * Every other value passes unchanged to CraftComponent.
 */
package com.ixralor.astrocraft.components;

public class ThrusterComponent extends CraftComponent implements PushPowerProvider {
    private final float power;

    public ThrusterComponent(int id, int researchId, String name, String textureName, String description, int width, int height, float weight, int hp, int costM, int costG, long buildTime, float power) {
        super(id, researchId, ComponentType.Common, name, textureName, description, width, height, weight, hp, costM, costG, buildTime);
        this.power = power;
    }

    @Override
    public float getPushPower() {
        return power;
    }
}
