/*
 * Draws a projectile's atlas region as a 10 by 10 square centred on the projectile's position and
 * turned by its rotation. For an ArtilleryShell it draws the same region a second time, at the
 * shell's target point.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixralor.astrocraft.Projectile;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.ArtilleryShell;

public class ProjectileRenderer implements Drawable {
		private final Projectile projectile;
		private final TextureRegion region;
		private float width, height;
		
		public ProjectileRenderer(Projectile projectile) {
			this.projectile = projectile;
			
			// Load Texture
			region = Resources.projectileAtlas.findRegion(projectile.getTextureName());
			// The size is fixed at 10 by 10 for every projectile and does not depend on the
			// projectile or its texture.
			width = 10;
			height = 10;
		}
		
		@Override
		public void render(SpriteBatch batch) {
			batch.setColor(1, 1, 1, 1f);
			// Subtracting half the size moves the square so its centre, not its lower-left corner,
			// sits on the position. The origin width/2, height/2 makes the rotation turn about
			// that centre.
			batch.draw(region, projectile.getPosition().x-width/2, projectile.getPosition().y-height/2, width/2, height/2, width, height, 1f, 1f, projectile.getRotation());
			
			// If it's artillery shell render the target icon
			if (projectile instanceof ArtilleryShell) {
				// The target marker reuses the projectile's own region, size and rotation.
				batch.draw(region, ((ArtilleryShell) projectile).getTarget().x-width/2, ((ArtilleryShell) projectile).getTarget().y-height/2, width/2, height/2, width, height, 1f, 1f, projectile.getRotation());
			} 
		}
}
