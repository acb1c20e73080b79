/*
 * Shows a recipe as a compact card: a CraftRecipeView with a count label overlaid in the
 * bottom-right corner. Highlight switches the background between the up and down panel drawables.
 * The second constructor adds an info button that sits in the card's top padding strip and opens a
 * RecipeInfoWindow. That strip is added as a free actor, outside the table's cells, so the
 * overridden layout places it by hand after every normal layout pass.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * Compact craft recipe
 */
public class CraftRecipeCard extends VisTable {
    private CraftRecipeView craftRecipeView;
    private ProdCraftRecipe craftRecipe;
    private boolean highlight = false;
    private Drawable upBg;
    private Drawable downBg;
    private VisLabel numLabel;
    private VisImageButton infoBtn;
    private VisTable infoTable;

    public CraftRecipeCard(final ProdCraftRecipe craftRecipe, float minSize) {
        upBg = VisUI.getSkin().getDrawable("panel_up");
        downBg = VisUI.getSkin().getDrawable("panel_down");
        this.setBackground(upBg);

        // Enabling touch on the table itself makes the whole card hit-testable, not only its
        // children, so listeners on the card receive clicks on its background too.
        this.setTouchable(Touchable.enabled);

        // The Stack draws the count container on top of the recipe view at the same size.
        Stack stack = new Stack();
        craftRecipeView = new CraftRecipeView(craftRecipe, minSize);
        stack.add(craftRecipeView);

        numLabel = new VisLabel();
        Container<VisLabel> numContainer = new Container<VisLabel>();
        numContainer.setActor(numLabel);
        numContainer.bottom().right();

        stack.add(numContainer);

        add(stack).fill();
        setCraftRecipe(craftRecipe);
        // The constructor applies the initial false value, so a new card starts with the up
        // background.
        setHighlight(highlight);
    }

    public CraftRecipeCard(ProdCraftRecipe craftRecipe, float minSize, final RecipeInfoWindow recipeInfoWindow) {
        this(craftRecipe, minSize);

        infoBtn = new VisImageButton("info");

        infoBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // pop up recipe information tool window
                recipeInfoWindow.centerWindow();
                // The window shows the recipe passed to this constructor.
                recipeInfoWindow.setProdCraftRecipe(craftRecipe);
                CraftRecipeCard.this.getStage().addActor(recipeInfoWindow.fadeIn());
                // Stopping the event keeps the button's change from reaching listeners on the card
                // or its parents.
                event.stop();
            }
        });
        infoBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Cancelling the touch-down keeps pressing the info button from also counting as
                // pressing the card. Returning true keeps this listener receiving the rest of that
                // touch.
                event.cancel();
                return true;
            }
        });
        infoTable = new VisTable();
        // A negative right pad equal to the card's right padding, plus 0.7, pushes the button out
        // into the card's padding area near the right edge.
        infoTable.add(infoBtn).expandX().right()
                .padRight(-getPadRight() + 0.7f);

        // Added with addActor rather than add, so it takes no table cell and is placed in layout
        // instead.
        addActor(infoTable);
    }

    @Override
    public void layout() {
        super.layout();
        // infoTable is null for cards built with the first constructor, and also while layout runs
        // before the second constructor assigns it.
        if (infoTable != null) {
            float padTop = getPadTop();
            // The strip spans the card's full width at the height of the top padding, laid along
            // the top edge: for a card 120 high with a top pad of 20, it sits at y 100 and is 20
            // high.
            infoTable.setSize(getWidth(), padTop);
            infoTable.setPosition(0, getHeight() - padTop);
        }
    }

    public void setCraftRecipe(ProdCraftRecipe craftRecipe) {
        this.craftRecipe = craftRecipe;
        craftRecipeView.setCraftRecipe(craftRecipe);
    }

    public void setNum(int num) {
        // The count is shown as plain digits, for example 3 becomes "3".
        numLabel.setText("" + num);
    }

    public ProdCraftRecipe getCraftRecipe() {
        return craftRecipe;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        if (highlight) {
            this.setBackground(downBg);
        } else {
            this.setBackground(upBg);
        }
    }
}
