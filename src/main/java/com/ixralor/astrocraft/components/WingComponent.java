/*
 * A Common-type craft component that adds a fixed rotate power through RotatePowerProvider. Every
 * other value passes unchanged to CraftComponent, just as ThrusterComponent does for push power.
 */
package com.ixralor.astrocraft.components;

public class WingComponent extends CraftComponent implements RotatePowerProvider {
    private float rotatePower;

    public WingComponent(int id, int researchId, String name, String textureName, String description, int width,
                         int height, float weight, int hp, int costM, int costG, long buildTime, float rotatePower) {
        super(id, researchId, ComponentType.Common, name, textureName, description, width, height, weight, hp, costM, costG,
                buildTime);
        this.rotatePower = rotatePower;
    }


    @Override
    public float getRotatePower() {
        return rotatePower;
    }
}
