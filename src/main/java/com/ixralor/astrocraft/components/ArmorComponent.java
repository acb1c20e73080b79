/*
 * Defines an armor component as a Common-type craft component whose every stat, from size to build
 * time, comes from the caller.
 */
package com.ixralor.astrocraft.components;

public class ArmorComponent extends CraftComponent {
    public ArmorComponent(int id, int researchId, String name, String textureName, String description, int width, int height, float weight, int hp, int costM, int costG, long buildTime) {
        super(id, researchId, ComponentType.Common, name, textureName, description, width, height, weight, hp, costM, costG, buildTime);
    }
}
