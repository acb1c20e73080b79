/*
 * Adds renderUI to Drawable, so an implementer takes a second SpriteBatch drawing call besides
 * render.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface UIDrawable extends Drawable {
	public void renderUI(SpriteBatch batch);
}
