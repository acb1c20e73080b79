/*
 * Shows a grid board on which craft components are placed, dragged and dropped, and keeps it in
 * step with a CraftRecipe. Each cell has two layers: index 0 holds a base component and index 1
 * holds a turret above it. The actors array and the sources array share the same indices, so a
 * slot's drag source is always removed together with its actor. setCraftRecipe rebuilds the board
 * from a recipe's placements. Drags start from placed actors, land on the inner DesignBoardTarget,
 * and go through remove and add, which update the actors, the shared DragAndDrop and the recipe.
 */
package com.ixralor.astrocraft.oldui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.TurretComponent;
import com.ixralor.astrocraft.ui.CraftComponentActor;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

@Deprecated
public class DesignBoardWidget extends WidgetGroup {

  private CraftRecipe craftRecipe;
  private DragAndDrop dragAndDrop;
  private float gridSize;
  private int row;
  private int col;
  /**
   * Indexed [row][col][layer]. Row 0 is the top row on screen.
   */
  private CraftComponentActor[][][] actors;
  /**
   * Holds the drag source for the actor in the same slot of actors, so remove can unregister it
   * from dragAndDrop.
   */
  private DragAndDrop.Source[][][] sources;
  private TextureRegion background;
  private TextureRegion grid;

  public DesignBoardWidget(DragAndDrop dragAndDrop, int row, int col, float gridSize) {
    this.dragAndDrop = dragAndDrop;
    this.gridSize = gridSize;
    this.row = row;
    this.col = col;
    // Last index: 0 = base component, 1 = turret on top of it
    actors = new CraftComponentActor[row][col][2];
    sources = new DragAndDrop.Source[row][col][2];
    background = Resources.loadingBg;
    grid = Resources.grid;
    // Registers the board as a drop target on the shared DragAndDrop, so drags from any registered
    // source can land here.
    dragAndDrop.addTarget(new DesignBoardTarget(this));
  }

  public void setCraftRecipe(CraftRecipe craftRecipe) {
    this.craftRecipe = craftRecipe;
    // clearChildren only detaches the actors. The loop below also clears the slots and unregisters
    // their sources, so no stale source stays live on the shared DragAndDrop.
    clearChildren();
    for (int r = 0; r < row; r++) {
      for (int c = 0; c < col; c++) {
        if (actors[r][c][0] != null) {
          dragAndDrop.removeSource(sources[r][c][0]);
          actors[r][c][0] = null;
        }
        if (actors[r][c][1] != null) {
          dragAndDrop.removeSource(sources[r][c][1]);
          actors[r][c][1] = null;
        }
      }
    }
    // Each placement's X is used as the row index and its Y as the column index.
    for (CraftRecipe.CraftComponentPlacement craftComponentPlacement : craftRecipe.craftComponents) {
      add(new CraftComponentActor(craftComponentPlacement.getComponentId(), gridSize),
          craftComponentPlacement.getX(), craftComponentPlacement.getY());
    }
  }

  public CraftRecipe getCraftRecipe() {
    return craftRecipe;
  }

  private void setActor(CraftComponentActor actor, int r, int c) {
    actor.setSize(gridSize);
    // Flips rows so that row 0 is at the top. With 4 rows, 32-unit cells and an actor 32 high, row
    // 0 sits at y 96 and row 3 at y 0.
    actor.setPosition(c * gridSize, (row - r) * gridSize - actor.getHeight());
  }

  private void add(CraftComponentActor actor, int r, int c) {
    addActor(actor);
    setActor(actor, r, c);
    DragAndDrop.Source source = new DragAndDrop.Source(actor) {
      @Override
      public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        DragAndDrop.Payload payload = new DragAndDrop.Payload();
        payload.setObject(new BoardPosition(r, c,
            actor.getCraftComponent() instanceof TurretComponent ? 1 : 0));
        CraftComponentActor craftComponentActor =
            new CraftComponentActor(actor.getCraftComponent().getId(), gridSize);
        payload.setDragActor(craftComponentActor);
        payload.setInvalidDragActor(craftComponentActor);
        payload.setValidDragActor(craftComponentActor);
        return payload;
      }
    };
    // A turret goes to layer 1 at z-index 2, above a base component at layer 1's z-index 1, so
    // turrets draw on top.
    if (actor.getCraftComponent() instanceof TurretComponent) {
      actors[r][c][1] = actor;
      actors[r][c][1].setZIndex(2);
      sources[r][c][1] = source;
    } else {
      actors[r][c][0] = actor;
      actors[r][c][0].setZIndex(1);
      sources[r][c][0] = source;
    }
    dragAndDrop.addSource(source);
  }

  /**
   * Matches by identity only in the layer given by the actor's component type. It clears the slot,
   * unregisters its source, removes the component from the recipe, and then detaches the actor. A
   * null actor is ignored.
   */
  public void remove(CraftComponentActor actor) {
    if (actor != null) {
      boolean isTurret = actor.getCraftComponent() instanceof TurretComponent;
      for (int r = 0; r < row; r++) {
        for (int c = 0; c < col; c++) {
          if (isTurret) {
            if (actors[r][c][1] == actor) {
              actors[r][c][1] = null;
              dragAndDrop.removeSource(sources[r][c][1]);
              craftRecipe.remove(r, c, actor.getCraftComponent().getId());
            }
          } else {
            if (actors[r][c][0] == actor) {
              actors[r][c][0] = null;
              dragAndDrop.removeSource(sources[r][c][0]);
              craftRecipe.remove(r, c, actor.getCraftComponent().getId());
            }
          }
        }
      }
      removeActor(actor);
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // validate runs layout first if the widget was invalidated, so actors are placed before they
    // draw.
    validate();
    batch.draw(background, getX(), getY(), getWidth(), getHeight());
    for (int r = 0; r < row; r++) {
      for (int c = 0; c < col; c++) {
        // Tiles the whole row by col area with the grid texture. Rows are laid out from the bottom
        // here, but every tile is the same.
        batch.draw(grid, getX() + gridSize * c, getY() + gridSize * r, gridSize, gridSize);
      }
    }
    super.draw(batch, parentAlpha);
  }

  @Override
  public float getMinWidth() {
    // The minimum size equals the preferred size, so layouts never shrink the board below its full
    // grid.
    return getPrefWidth();
  }

  @Override
  public float getMinHeight() {
    return getPrefHeight();
  }

  @Override
  public float getPrefWidth() {
    return gridSize * col;
  }

  @Override
  public float getPrefHeight() {
    return gridSize * row;
  }

  @Override
  public void layout() {
    // Re-places every occupied slot and reapplies the turret-above-base z order after a resize or
    // invalidation.
    for (int r = 0; r < row; r++) {
      for (int c = 0; c < col; c++) {
        if (actors[r][c][1] != null) {
          setActor(actors[r][c][1], r, c);
          actors[r][c][1].setZIndex(2);
        }
        if (actors[r][c][0] != null) {
          setActor(actors[r][c][0], r, c);
          actors[r][c][0].setZIndex(1);
        }
      }
    }
  }

  private class DesignBoardTarget extends DragAndDrop.Target {

    public DesignBoardTarget(DesignBoardWidget designBoardWidget) {
      super(designBoardWidget);
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y
        , int pointer) {
      // Accepts every position inside the board, so any hover counts as a valid drop.
      return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y
        , int pointer) {
      // Board drags carry a BoardPosition, which removes the dragged original from its old slot. A
      // payload with no object skips this step.
      if (payload.getObject() != null) {
        BoardPosition pos = (BoardPosition)payload.getObject();
        DesignBoardWidget.this.remove(actors[pos.x][pos.y][pos.z]);
      }
      // Converts the drop point to a cell, counting rows from the top. With 4 rows and 32-unit
      // cells, y 100 gives (int)3.125 = 3, so the row is 0, and x 70 gives column 2.
      int r = row - (int)(y / gridSize) - 1;
      int c = (int)(x / gridSize);
      // A component already in that cell's layer gives way, on the board and in the recipe.
      DesignBoardWidget.this.remove(actors[r][c][((CraftComponentActor)payload.getDragActor())
          .getCraftComponent() instanceof TurretComponent ? 1 : 0]);
      craftRecipe.add(r, c, 0, ((CraftComponentActor)payload.getDragActor())
          .getCraftComponent().getId());
      // The drag actor itself becomes the placed actor and gets a new drag source for its new
      // cell.
      DesignBoardWidget.this.add((CraftComponentActor)payload.getDragActor(), r, c);
    }
  }
}
