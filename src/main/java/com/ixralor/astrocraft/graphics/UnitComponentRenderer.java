/*
 * Draws a component's region from the component atlas. Its size is the craft component's width and
 * height times RATIO, and it is centred on the component's position and rotated about that centre.
 * ThrusterRenderer extends this class.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.UnitComponent;

public class UnitComponentRenderer implements Drawable {
	/**
	 * This converts craft component units to drawing units, so a width of 4 gives a drawn width of
	 * 20.
	 */
	public static final float RATIO = 5f;
		protected final UnitComponent unitComponent;
		protected final TextureRegion region;
		/**
		 * These are protected so subclasses such as ThrusterRenderer reuse the same region, size
		 * and component.
		 */
		protected float width, height;

		public UnitComponentRenderer(UnitComponent unitComponent) {
			this.unitComponent = unitComponent;
			
			// Load Texture
			region = Resources.componentAtlas.findRegion(unitComponent.getCraftComponent().getTextureName());
			width = unitComponent.getCraftComponent().getWidth() * RATIO;
			height = unitComponent.getCraftComponent().getHeight() * RATIO;
		}
		
		@Override
		public void render(SpriteBatch batch) {
			batch.setColor(1, 1, 1, 1f);
			batch.draw(region, unitComponent.getPosition().x-width/2, unitComponent.getPosition().y-height/2, width/2, height/2, width, height, 1f, 1f, unitComponent.getRotation());
		}
}
