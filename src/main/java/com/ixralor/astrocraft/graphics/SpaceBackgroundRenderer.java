/*
 * Draws a background through a shader. run adds up elapsed time, and render passes that time, the
 * viewport size and a camera matrix to the shader as uniforms, then draws one sprite through it.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Resources;

public class SpaceBackgroundRenderer {
	private float time = 0;
	private Vector2 resolution = new Vector2();
	private Sprite sprite;
	
	Matrix4 camTransform = new Matrix4();
	Matrix3 camMatrix = new Matrix3();
	
	public SpaceBackgroundRenderer() {
		sprite = new Sprite(Resources.texture1);
		// Size 2 placed at -1, -1 makes the sprite span -1 to 1 on both axes.
		sprite.setSize(2, 2);
		sprite.setX(-1);
		sprite.setY(-1);
	}
	
	public void run(float delta) {
		time+=delta;
	}

	public void render(Camera camera, SpriteBatch batch) {

		resolution.x = camera.viewportWidth;
		resolution.y = camera.viewportHeight;
		// The uniforms are set after setShader inside begin, because the batch binds the new
		// shader at that point, so the setUniform calls reach the shader that draws the sprite.
		batch.begin();
		batch.setShader(Resources.spaceBgShader);
		Resources.spaceBgShader.setUniformf("u_time", time);
		Resources.spaceBgShader.setUniformf("u_resolution", resolution);
		
		// This builds projection times the inverse of the view matrix. Matrix3.set keeps only part
		// of the 4 by 4 result for the u_cam uniform.
		camTransform.set(camera.view).inv();
		camTransform.mulLeft(camera.projection);
		camMatrix.set(camTransform);

		Resources.spaceBgShader.setUniformMatrix("u_cam", camMatrix);
		batch.draw(sprite, sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
		batch.end();
	}
}
