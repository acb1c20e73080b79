/*
 * Fixes every stat of an AICore component: 1 by 1 cells, weight 0.1, zero hp, with set costs.
 */
package com.ixralor.astrocraft.components;

public class AICoreComponent extends CraftComponent {
    protected AICoreComponent(int id, int researchId) {
        super(id, researchId, ComponentType.AICore, "Ai Core", "ai_core", "", 1, 1, 0.1f, 0, 1, 5, 10);
    }
}
