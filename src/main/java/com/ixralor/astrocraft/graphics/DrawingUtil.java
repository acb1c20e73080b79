/*
 * Draws lines and rectangle outlines by stretching and rotating a single texture region. drawRect
 * builds its outline from four drawLine calls.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class DrawingUtil {
    /**
     * The region rotates about (x1,y1) and runs width/2 past each end, so its length is the
     * distance plus the width. For example, (0,0) to (3,4) with width 2 gives a 7 by 2 strip at
     * about 53 degrees.
     */
    public static void drawLine(Batch batch, TextureRegion textureRegion, float x1, float y1, float x2, float y2, float width) {
        batch.draw(textureRegion,
                x1 - width / 2,
                y1 - width / 2,
                width / 2,
                width / 2,
                (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)) + width,
                width,
                1,
                1,
                MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees);
    }

    public static void drawRect(Batch batch, TextureRegion textureRegion, float x1, float y1, float width, float height, float stroke) {
        // Because each edge overhangs by half the stroke, the four edges overlap and fill the
        // corners.
        drawLine(batch, textureRegion, x1, y1, x1 + width, y1, stroke);
        drawLine(batch, textureRegion, x1, y1, x1, y1 + height, stroke);
        drawLine(batch, textureRegion, x1 + width, y1, x1 + width, y1 + height, stroke);
        drawLine(batch, textureRegion, x1, y1 + height, x1 + width, y1 + height, stroke);
    }

}
