/*
 * A fading white beam, one unit thick, between two fixed points. It works like the flash effect:
 * run counts life down, and render sets alpha from the fraction left.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.utils.Math2D;

public class LaserFXRenderer implements FXRenderer {

    private final Vector2 start;
    private final Vector2 end;
    private float fullLife;
    private float life;
    private TextureRegion region;

    public LaserFXRenderer(Vector2 start, Vector2 end, float life) {
        // Both points are copied, so the beam stays in place if the caller's vectors change.
        this.start = new Vector2(start);
        this.end = new Vector2(end);
        this.fullLife = life;
        this.life = life;
        region = Resources.utilAtlas.findRegion("white");

    }

    @Override
    public void run(float delta) {
        life -= delta;
    }

    @Override
    public float getLife() {
        return life;
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.setColor(1f, 1f, 1f, life / fullLife);
        // The length is the distance between the points. The strip pivots at start and is centred
        // on the line by the 0.5 offset and origin.
        batch.draw(
                region,
                start.x,
                start.y - 0.5f,
                0,
                0.5f,
                start.dst(end),
                1,
                1f,
                1f,
                Math2D.lookAtAngle(start, end));
    }
}
