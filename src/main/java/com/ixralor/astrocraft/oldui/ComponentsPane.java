package com.ixralor.astrocraft.oldui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.ixralor.astrocraft.CraftConstant;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.ui.CraftComponentActor;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * Every craft component, in a row or a column, each one a drag source for the design board. The
 * payload carries no board position, so a drop adds a new component.
 */
public class ComponentsPane extends VisScrollPane {
    private static final float GRID_SIZE = 32;

    public ComponentsPane(DragAndDrop dragAndDrop, boolean vertical) {
        super(new VisTable());
        VisTable table = (VisTable) getActor();
        for (final CraftComponent craftComponent : CraftConstant.getInstance().getAllComponents()) {
            // Ids with no component leave null entries, and those are skipped.
            if (craftComponent == null) continue;
            CraftComponentActor actor = new CraftComponentActor(craftComponent.getId(), GRID_SIZE);
            table.add(actor).size(actor.getWidth(), actor.getHeight()).pad(5);
            // Vertical puts each component on its own row; otherwise they all share one row.
            if (vertical) table.row();
            dragAndDrop.addSource(new DragAndDrop.Source(actor) {
                @Override
                public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                    DragAndDrop.Payload payload = new DragAndDrop.Payload();
                    // The drag shows a fresh actor, so the one in the pane stays in place while
                    // dragging.
                    payload.setDragActor(new CraftComponentActor(craftComponent.getId(), GRID_SIZE));
                    return payload;
                }
            });
        }
    }
}
