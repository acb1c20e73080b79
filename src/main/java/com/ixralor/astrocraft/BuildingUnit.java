/*
 * Wraps a building as a unit. It copies the building's position and full health at construction
 * and asks the building for its radius and id. run does nothing each frame.
 */
package com.ixralor.astrocraft;

import com.ixralor.astrocraft.buildings.Building;

public class BuildingUnit extends Unit {
    private Building building;

    public BuildingUnit(Building building) {
        this.building = building;

        position.set(building.getPosition());
        hp = building.getMaxHp();
        maxHp = building.getMaxHp();
    }

    @Override
    public float getRadius() {
        return building.getRadius();
    }

    @Override
    public void run(float delta) {

    }

    public int getBuildingId() {
        return building.getId();
    }

    public Building getBuilding() {
        return building;
    }
}
