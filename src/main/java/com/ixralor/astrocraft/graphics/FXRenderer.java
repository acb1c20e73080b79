/*
 * A drawable effect that advances by a time delta and reports how much life it has left.
 */
package com.ixralor.astrocraft.graphics;

public interface FXRenderer extends Drawable {

    public void run(float delta);

    public float getLife();
}
