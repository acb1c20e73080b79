/*
 * Draws a sphere object from the planet atlas, using the region named "planet" followed by its
 * style. The square is sized to the object's diameter, centred on its position and rotated about
 * its centre.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.universe.SphereObject;

public class SphereObjectRenderer implements Drawable {
		private final SphereObject sphereObject;
		private final TextureRegion region;
		private float width, height;
		
		/**
		 * Size is taken from the radius once, here, so a later change of radius is not reflected
		 * in the drawing.
		 */
		public SphereObjectRenderer(SphereObject sphereObject) {
			this.sphereObject = sphereObject;
			
			// Load Texture
			region = Resources.planetAtlas.findRegion("planet" + sphereObject.getStyle());
			// A radius of 30 gives a 60 by 60 square, drawn from position minus 30 on each axis.
			width = sphereObject.getRadius() * 2;
			height = sphereObject.getRadius() * 2;
		}
		
		@Override
		public void render(SpriteBatch batch) {
			batch.setColor(1, 1, 1, 1f);
			batch.draw(region, sphereObject.getPosition().x-width/2, sphereObject.getPosition().y-height/2, width/2, height/2, width, height, 1f, 1f, sphereObject.getRotation());
		}
}
