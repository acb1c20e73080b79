/*
 * Draws a fixed-size preview of a production recipe as a scene2d widget. The constructor fixes
 * minSize, and setCraftRecipe derives the cell size from it, so the preferred and minimum size
 * stay equal to minSize whatever the recipe's size. draw lays out and draws children first. It
 * then paints each placed component from the component atlas on top, rotated 90 degrees, with the
 * recipe's left and bottom edges shifted to the widget's corner.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.ixralor.astrocraft.CraftConstant;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.CraftComponent;

public class CraftRecipeView extends WidgetGroup {

    private float minSize;
    /**
     * Side of one cell: minSize divided by the recipe's size, so a minSize of 120 with a size of 4
     * gives 30.
     */
    private float gridSize;
    private ProdCraftRecipe craftRecipe;

    private boolean highlight = false;

    public CraftRecipeView(ProdCraftRecipe craftRecipe, float minSize) {
        this.minSize = minSize;
        setCraftRecipe(craftRecipe);
    }

    public void setCraftRecipe(ProdCraftRecipe craftRecipe) {
        this.craftRecipe = craftRecipe;
        // Recomputed on every recipe change so that getPrefWidth, gridSize * getSize(), again
        // returns minSize for the new recipe.
        gridSize = minSize / craftRecipe.getSize();
    }

    public ProdCraftRecipe getCraftRecipe() {
        return craftRecipe;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Runs any pending layout before anything is drawn.
        validate();

        super.draw(batch, parentAlpha);

        // With transform on, the batch already maps to the widget's local space, so components
        // start at 0,0; otherwise they are offset by the widget's own position.
        if (isTransform()) {
            applyTransform(batch, computeTransform());
            drawComponents(batch, parentAlpha, 0, 0);
            resetTransform(batch);
        } else {
            drawComponents(batch, parentAlpha, getX(), getY());
        }

    }

    private void drawComponents(Batch batch, float parentAlpha, float x, float y) {
        CraftConstant craftConstant = CraftConstant.getInstance();
        // The tint is white with the parent's alpha, and it is left set on the batch after the
        // loop.
        batch.setColor(1, 1, 1, parentAlpha);

        for (CraftRecipe.CraftComponentPlacement craftComponentPlacement : craftRecipe.getCraftRecipe().craftComponents) {
            CraftComponent craftComponent = craftConstant.getCraftComponentById(craftComponentPlacement.getComponentId());
            TextureAtlas.AtlasRegion region = Resources.componentAtlas.findRegion(craftComponent.getTextureName());

            // Placement Y acts as the column and X as the row counted down from getBottom().
            // Subtracting the height puts drawY at the lower edge, e.g. bottom 5, X 2, height 2
            // and cell 30 give (5-2)*30-60 = 30.
            float drawX = ((craftComponentPlacement.getY() - craftRecipe.getLeft()) * gridSize) + x;
            float drawY = ((craftRecipe.getBottom() - craftComponentPlacement.getX()) * gridSize) - (gridSize * craftComponent.getHeight()) + y;

            // The 90 degree rotation turns about the component's centre, half its drawn width and
            // height.
            float originX = craftComponent.getWidth() * gridSize / 2;
            float originY = craftComponent.getHeight() * gridSize / 2;
            batch.draw(region,
                    drawX,
                    drawY,
                    originX,
                    originY,
                    gridSize * craftComponent.getWidth(),
                    gridSize * craftComponent.getHeight(),
                    1,
                    1,
                    90
            );

        }

    }

    @Override
    public float getMinWidth() {
        return getPrefWidth();
    }

    @Override
    public float getMinHeight() {
        return getPrefHeight();
    }

    @Override
    public float getPrefWidth() {
        return gridSize * craftRecipe.getSize();
    }

    @Override
    public float getPrefHeight() {
        return gridSize * craftRecipe.getSize();
    }

    @Override
    public void layout() {
        super.layout();
    }


}
