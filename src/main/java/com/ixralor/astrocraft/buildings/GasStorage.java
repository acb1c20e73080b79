/*
 * Gas storage building, type id 2, radius 30, with HP and storage cap read by upgradeLevel and an
 * empty update. It declares no constructor, so the implicit one runs Building() and starts at
 * level 0.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class GasStorage extends Building {

    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    /**
     * 14 entries, so getGasLimit accepts levels 0..13 while MAX_HP covers 0..15; level 4 stores
     * 10000.
     */
    public static final int[] GAS_LIMIT = new int[]{500, 1000, 2000, 5000, 10000, 20000, 40000, 80000, 160000, 320000, 640000, 1280000, 2560000, 5120000};

    public int getGasLimit() {
        return GAS_LIMIT[upgradeLevel];
    }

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
        return "gas_storage";
    }

    @Override
    public int getTypeId() {
        return 2;
    }

    @Override
    public String getName() {
        return "Gas Storage";
    }

    @Override
    public String getDescription() {
        return "The Gas Storage stores gas pumped from planet. Upgrade them to increase the maximum amount" +
                " of gas you can store.";
    }
}
