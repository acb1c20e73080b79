/*
 * Radar building, type id 4, radius 30, starting at level 0 with an empty update and no stat
 * table.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class Radar extends Building {

    public Radar() {
        super(0);
    }

    @Override
    public void update(long date, Planet p, Player player) {

    }

    @Override
    public String getTextureName() {
        return "radar";
    }

    @Override
    public int getTypeId() {
        return 4;
    }

    @Override
    public float getRadius() {
        return 30;
    }

    /**
     * HP grows linearly with no table bound: (level + 1) * 300, so level 0 gives 300 and level 4
     * gives 1500.
     */
    @Override
    public float getMaxHp() {
        return (getUpgradeLevel()+1)*300;
    }

    @Override
    public String getName() {
        return "Radar";
    }

    @Override
    public String getDescription() {
        return "Upgrading the Radar allows you to explore more planets far from your planet.";
    }
}
