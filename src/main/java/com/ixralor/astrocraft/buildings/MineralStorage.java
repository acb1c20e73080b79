/*
 * Mineral storage building, type id 1, radius 30, whose getMineralLimit and getMaxHp read
 * per-level tables by upgradeLevel; update does nothing and the constructor starts at level 0.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class MineralStorage extends Building {

    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    /**
     * 14 entries, so getMineralLimit accepts levels 0..13 while MAX_HP covers 0..15; level 5 holds
     * 20000 and level 6 holds 40000.
     */
    public static final int[] MINERAL_LIMIT = new int[]{500, 1000, 2000, 5000, 10000, 20000, 40000, 80000, 160000, 320000, 640000, 1280000, 2560000, 5120000};

    public MineralStorage() {
        super(0);
    }


    public int getMineralLimit() {
        return MINERAL_LIMIT[upgradeLevel];
    }

    @Override
    public void update(long date, Planet p, Player player) {
    }

    @Override
    public float getMaxHp() {
        return MAX_HP[upgradeLevel];
    }

    @Override
    public float getRadius() {
        return 30;
    }

    @Override
    public String getTextureName() {
        return "mineral_storage";
    }

    @Override
    public int getTypeId() {
        return 1;
    }

    @Override
    public String getName() {
        return "Mineral Storage";
    }

    @Override
    public String getDescription() {
        return "The Crystal Storage stores crystal mined from planets. Upgrade them to increase the maximum " +
                "amount of crystal you can store and the durability against attack.";
    }
}
