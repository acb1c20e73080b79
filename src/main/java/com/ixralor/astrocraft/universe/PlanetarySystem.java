/*
 * Holds a location, a planet list and an id, with no methods to reach the private fields.
 */
package com.ixralor.astrocraft.universe;

import com.badlogic.gdx.utils.Array;

public class PlanetarySystem {

    public UniverseLocation location;
    private Array<Planet> planets;
    private long id;

}
