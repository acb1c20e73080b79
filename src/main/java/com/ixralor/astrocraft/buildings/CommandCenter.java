/*
 * Command center building, type id 0, radius 60, with an empty update. getMaxHp,
 * getBuildingCountLimit and getBuildingRadius each read their own table by upgradeLevel.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class CommandCenter extends Building {

    /**
     * The tables differ in length, so each getter has its own level bound: 16 HP entries, 11 count
     * entries, 12 radius entries. Level 0 gives a count limit and radius of 0; level 3 gives 600
     * HP, 12 buildings and radius 300.
     */
    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    public static final int[] BUILDING_COUNT_LIMIT = new int[]{0, 8, 10, 12, 16, 20, 24, 28, 32, 36, 40};
    public static final int[] BUILDING_RADIUS = new int[]{0, 200, 250, 300, 350, 400, 450, 500, 550, 600, 700, 800};

    public CommandCenter() {
        super(0);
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
        return "command_center";
    }

    @Override
    public int getTypeId() {
        return 0;
    }

    @Override
    public String getName() {
        return "Command Center";
    }

    @Override
    public String getDescription() {
        return "The Command Center is the nerve center of your planet base. Upgrading the Command Center " +
                "unlocks new base buildings and upgrades. If your command center is destroyed in a battle, the" +
                " attacking enemy wins the battle.";
    }

    @Override
    public float getRadius() {
        return 60;
    }

    public int getBuildingCountLimit() {
        return BUILDING_COUNT_LIMIT[upgradeLevel];
    }

    public int getBuildingRadius() {
        return BUILDING_RADIUS[upgradeLevel];
    }
}
