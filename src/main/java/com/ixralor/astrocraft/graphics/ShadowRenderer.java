/*
 * Draws a shadow texture under a unit as a square centred on the unit, with a half-width of 80% of
 * the unit's radius.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.Unit;

public class ShadowRenderer {
	private TextureRegion shadow;
	
	public ShadowRenderer() {
		shadow = Resources.utilAtlas.findRegion("shadow");
	}
	
	public void render(SpriteBatch batch, Unit unit) {
		// For a unit of radius 10, radius becomes 8 and the shadow is a 16 by 16 square drawn from
		// position minus 8.
		float radius = unit.getRadius() * 0.8f;
		batch.draw(shadow, unit.getPosition().x - radius, unit.getPosition().y - radius, radius * 2, radius * 2);
	}

}
