/*
 * Describes an AIPart component: a 1 by 1, zero-hp piece whose type field picks one of the enum's
 * targeting or avoidance behaviours.
 */
package com.ixralor.astrocraft.components;

public class AIPartComponent extends CraftComponent {
    public enum Type {
        AVOID_DAMAGE_ZONE,
        AVOID_PROJECTILE,
        TARGET_SLOWEST,
        TARGET_FASTEST,
        TARGET_BUILDING,
        TARGET_HIGH_DPS,
        TARGET_LOW_HP,
        TARGET_HIGH_TOTAL_HP,
    }

    // what this component computes such as targeting slowest, avoid being shot...
    public Type type;

    /**
     * Size, weight and hp are fixed here, so only name, texture, behaviour, both costs and build
     * time vary between parts.
     */
    protected AIPartComponent(int id, int researchId, String name, String textureName, Type type, int costM, int costG, long buildTime) {
        super(id, researchId, ComponentType.AIPart, name, textureName, "", 1, 1, 0.1f, 0, costM, costG, buildTime);
        this.type = type;
    }
}
