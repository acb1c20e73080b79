/*
 * Supply depot building, type id 9, radius 30, with an empty update; HP and supply cap are read by
 * upgradeLevel, and the implicit constructor starts it at level 0.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class SupplyDepot extends Building {

    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    /**
     * 11 entries, so getSupplyLimit accepts levels 0..10 while MAX_HP covers 0..15; level 0
     * already allows 10 and level 2 allows 30.
     */
    public static final int[] SUPPLY_LIMIT = new int[]{10, 20, 30, 35, 40, 45, 50, 55, 60, 65, 70};

    @Override
    public float getRadius() {
        return 30;
    }

    @Override
    public void update(long date, Planet p, Player player) {

    }

    @Override
    public float getMaxHp() {
        return MAX_HP[upgradeLevel];
    }

    @Override
    public String getTextureName() {
        return "supply_depot";
    }

    @Override
    public int getTypeId() {
        return 9;
    }

    @Override
    public String getName() {
        return "Supply Depot";
    }

    @Override
    public String getDescription() {
        return "The supply depot provides space for your spaceships and defence units. Upgrade them to " +
                "increase the maximum number of units you can control.";
    }
    public int getSupplyLimit() {
        return SUPPLY_LIMIT[upgradeLevel];
    }
}
