/*
 * Declares the one batch render call that drawable objects implement.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Drawable {

    public void render(SpriteBatch batch);
}
