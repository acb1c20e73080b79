package com.ixralor.astrocraft;

import com.ixralor.astrocraft.universe.Planet;

import java.util.HashMap;
import java.util.Map;

/**
 * Player class that holds player data on client side
 */
public class ClientPlayer extends Player{
    /**
     * Planets keyed by planet id, filled as the client receives them; starts empty.
     */
    final Map<Long, Planet> loadedPlanets;

    public ClientPlayer() {
        super();
        loadedPlanets = new HashMap<>();
    }
}
