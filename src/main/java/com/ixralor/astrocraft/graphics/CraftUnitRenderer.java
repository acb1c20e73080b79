/*
 * Draws a craft unit's health and energy bars in the UI pass; render is empty.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Resources;

public class CraftUnitRenderer implements UIDrawable {

    private CraftUnit craftUnit;

    private TextureRegion healthBar;
    private TextureRegion energyBar;
    private TextureRegion background;

    public CraftUnitRenderer(CraftUnit craftUnit) {
        this.craftUnit = craftUnit;
        healthBar = Resources.utilAtlas.findRegion("red");
        energyBar = Resources.utilAtlas.findRegion("blue");
        background = Resources.utilAtlas.findRegion("white");
    }

    @Override
    public void render(SpriteBatch batch) {

    }

    @Override
    public void renderUI(SpriteBatch batch) {
        // Either condition shows both bars. For example, full health with 40/100 energy still
        // draws a full 30-wide red bar and a 12-wide blue one.
        if (craftUnit.getHp() / craftUnit.getMaxHp() < 0.9f || craftUnit.getEnergy() / craftUnit.getMaxEnergy() < 0.8f ) {
            batch.setColor(1f, 1f, 1f, 0.5f);
            // The health row is 4 units above the top of the radius and the energy row sits right
            // at it. Each is 30 by 4, with its left edge 15 left of centre, over a
            // half-transparent white back.
            batch.draw(background,
                    craftUnit.getPosition().x - 15,
                    4f + (craftUnit.getPosition().y + craftUnit.getRadius()),
                    0, 0, 30, 4, 1, 1, 0);

            batch.draw(healthBar,
                    craftUnit.getPosition().x - 15,
                    4f + (craftUnit.getPosition().y + craftUnit.getRadius()),
                    0, 0, 30 * (craftUnit.getHp() / craftUnit.getMaxHp()), 4, 1, 1, 0);

            batch.draw(background,
                    craftUnit.getPosition().x - 15,
                    (craftUnit.getPosition().y + craftUnit.getRadius()),
                    0, 0, 30, 4, 1, 1, 0);

            batch.draw(energyBar,
                    craftUnit.getPosition().x - 15,
                    (craftUnit.getPosition().y + craftUnit.getRadius()),
                    0, 0, 30 * (craftUnit.getEnergy() / craftUnit.getMaxEnergy()), 4, 1, 1, 0);
        }
    }
}
