/*
 * Makes a Common-type craft component that reports energy generation, returning the amount given
 * at construction.
 */
package com.ixralor.astrocraft.components;

public class EnergyGeneratorComponent extends CraftComponent implements EnergyGenerationProvider {
    /**
     * Public and non-final, unlike a battery's capacity, so other code can change the output after
     * construction.
     */
    public float energy;
    public EnergyGeneratorComponent(int id, int researchId, String name, String textureName, String description, int width, int height, float weight, int hp, int costM, int costG, long buildTime, float energy) {
        super(id, researchId, ComponentType.Common, name, textureName, description, width, height, weight, hp, costM, costG, buildTime);
        this.energy = energy;
    }

    @Override
    public float getEnergyGeneration() {
        return energy;
    }
}
