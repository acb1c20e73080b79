/*
 * Draws a shader-driven backdrop that covers the view of an orthographic camera. Call run each
 * frame before render. run resizes and places a plain white sprite over the zoomed view, advances
 * the elapsed time and records the viewport size. render then binds the space shader, passes it
 * those two values as uniforms and draws the sprite.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Resources;

public class BackgroundRenderer implements Drawable {

    float time = 0;
    Sprite sprite;
    Vector2 resolution = new Vector2();

    public BackgroundRenderer() {
        sprite = new Sprite(Resources.utilAtlas.findRegion("white"));
    }

    public void run(Camera camera, float delta) {
        // Other camera types are ignored: the sprite keeps its old bounds and time stops
        // advancing.
        if (camera instanceof OrthographicCamera) {
            OrthographicCamera orthographicCamera = (OrthographicCamera) camera;
            // The visible size is the viewport times the zoom. For example, 800x480 at zoom 2
            // gives a 1600x960 sprite, placed at (-800,-480) when the camera is at the origin.
            sprite.setSize(camera.viewportWidth * orthographicCamera.zoom, camera.viewportHeight * orthographicCamera.zoom);
            sprite.setX(camera.position.x - camera.viewportWidth * orthographicCamera.zoom / 2);
            sprite.setY(camera.position.y - camera.viewportHeight * orthographicCamera.zoom / 2);

            time+=delta;
            // Resolution uses the unzoomed viewport, unlike the sprite size.
            resolution.x=camera.viewportWidth ;
            resolution.y=camera.viewportHeight ;
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.begin();
        // Setting the shader after begin makes the batch flush and bind it, so the uniforms below
        // go to the bound program; the batch keeps this shader after end.
        batch.setShader(Resources.space3DShader);
        Resources.space3DShader.setUniformf("u_time", time);
        Resources.space3DShader.setUniformf("u_resolution", resolution);

        batch.draw(sprite, sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
        batch.end();
    }
}
