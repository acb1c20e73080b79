package com.ixralor.astrocraft.ui;

import com.ixralor.astrocraft.CraftConstant;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.CraftComponent;
import com.kotcrab.vis.ui.widget.VisImage;

/**
 * A craft component drawn on a design board, sized by its cells.
 */
public class CraftComponentActor extends VisImage {
    private final CraftComponent craftComponent;

    public CraftComponentActor(int componentId, float gridSize) {
        // super must come first, so the component is looked up twice.
        super(Resources.componentAtlas.findRegion(CraftConstant.getInstance().getCraftComponentById(componentId).getTextureName()));
        craftComponent = CraftConstant.getInstance().getCraftComponentById(componentId);
        setSize(gridSize);
    }

    public CraftComponent getCraftComponent() {
        return craftComponent;
    }

    /**
     * Sizes the actor to the component's cells of the given size.
     */
    public void setSize(float gridSize) {
        // A component two cells wide and one high at grid size 32 becomes 64 by 32.
        setSize(craftComponent.getWidth() * gridSize, craftComponent.getHeight() * gridSize);
    }
}
