package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

/**
 * Trade center building whose overrides return 0 for radius, HP and type id, null for the texture,
 * and do nothing on update; it declares no constructor, so it starts at level 0, and it is not
 * registered in Building.getBuildingMap.
 */
public class TradingCenter extends Building {
    @Override
    public float getRadius() {
        return 0;
    }
    @Override
    public float getMaxHp() {
        return 0;
    }

    @Override
    public void update(long date, Planet p, Player player) {

    }

    @Override
    public String getTextureName() {
        return null;
    }

    @Override
    public int getTypeId() {
        return 0;
    }

    @Override
    public String getName() {
        return "Trade Center";
    }

    @Override
    public String getDescription() {
        return "The Trade Center is a place for player to trade resources and units with other players. Upgrade the trade center to low trade cost.";
    }
}
