/*
 * A flash effect that fades a rotated texture over its lifetime. run counts life down by the frame
 * delta, and render draws with an alpha equal to the fraction of life left.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Resources;

public class FlashFXRenderer implements FXRenderer {

    private final Vector2 start;
    private float rotation;
    private float fullLife;
    private float life;
    private float width;
    private float height;
    private TextureRegion region;

    public FlashFXRenderer(String texture, Vector2 start, float width, float height, float rotation, float life) {
        // Copies start, so later changes to the caller's vector do not move the flash.
        this.start = new Vector2(start);
        this.rotation = rotation;
        this.fullLife = life;
        this.life = life;
        this.width = width;
        this.height = height;
        this.region = Resources.utilAtlas.findRegion(texture);
    }

    @Override
    public void run(float delta) {
        // Nothing stops at zero: life goes negative, and getLife reports it.
        life -= delta;
    }

    @Override
    public float getLife() {
        return life;
    }

    @Override
    public void render(SpriteBatch batch) {
        // For example, a full life of 0.2 after a delta of 0.05 gives alpha 0.75.
        batch.setColor(1f, 1f, 1f, life / fullLife);
        // The origin is the region's left-middle and sits at start, so the region extends width
        // along the rotation from that point.
        batch.draw(
                region,
                start.x,
                start.y - height / 2,
                0,
                height / 2,
                width,
                height,
                1f,
                1f,
                rotation);
    }
}
