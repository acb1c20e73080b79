/*
 * Transporter building, type id 7, radius 20, starting at level 0 with an empty update. It has no
 * per-level tables, so upgradeLevel changes none of its getters.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class Transporter extends Building {

    public Transporter() {
        super(0);
    }

    @Override
    public void update(long date, Planet p, Player player) {

    }

    @Override
    public String getTextureName() {
        return "transporter";
    }

    @Override
    public int getTypeId() {
        return 7;
    }

    @Override
    public float getRadius() {
        return 20;
    }

    /**
     * 0 HP at every level, unlike buildings that read a MAX_HP table.
     */
    @Override
    public float getMaxHp() {
        return 0;
    }

    @Override
    public String getName() {
        return "Transporter";
    }

    @Override
    public String getDescription() {
        return "The Transporter transfers your army to other planets. Upgrade them to increase the transfer " +
                "speed and the number of troops can be transferred at the same time.";
    }

}
