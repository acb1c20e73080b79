/*
 * Abstract base for world units: a collision radius and a per-tick update.
 */
package com.ixralor.astrocraft;

public abstract class Unit extends Thing {

    public abstract float getRadius();

    public abstract void run(float delta);

}
