/*
 * Holds a planet's three grid coordinates, readable through public fields or getters; the
 * no-argument constructor lets serialisers create an empty instance first.
 */
package com.ixralor.astrocraft.universe;

import java.io.Serializable;

/**
 * A planet's place on the universe grid.
 */
public class UniverseLocation implements Serializable {
    public int x;
    public int y;
    public int z;

    public UniverseLocation() {
    }

    public UniverseLocation(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
