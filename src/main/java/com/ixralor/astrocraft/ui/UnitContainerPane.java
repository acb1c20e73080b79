/*
 * Shows a horizontal row of recipe cards, one per craft recipe. A card appears only while the pane
 * holds at least one unit of that recipe, and it shows that count. Units are tracked in two
 * parallel arrays kept in insertion order. unitCounts holds the per-recipe totals that decide when
 * a card is added or removed. Clicking a card records it as selected and moves the highlight when
 * the pane is selectable. It then reports the earliest-added unit of that recipe to the listener.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.ixralor.astrocraft.ProdCraftRecipe;

public class UnitContainerPane extends HorizontalGroup {
    /**
     * Indexed by recipe index, like unitCounts; each card is created once and only added to or
     * removed from the group.
     */
    private final Array<CraftRecipeCard> views = new Array<>();
    private final IntArray unitCounts = new IntArray();
    /**
     * units and recipeIds are parallel: the same position in each describes one unit, and every
     * add or remove changes both at that position.
     */
    private IntArray units = new IntArray();
    private IntArray recipeIds = new IntArray();
    PlayerUnitListener listener;
    private final Array<ProdCraftRecipe> craftRecipes;
    private int selectedIndex = 0;
    private boolean selectable = false;

    public UnitContainerPane(final Array<ProdCraftRecipe> craftRecipes, boolean selectable, int supplyLimit, RecipeInfoWindow recipeInfoWindow) {
        space(10);
        this.selectable = selectable;
        this.craftRecipes = craftRecipes;
        for (int i = 0; i < craftRecipes.size; i++) {
            final ProdCraftRecipe craftRecipe = craftRecipes.get(i);
            final int index = i;
            final CraftRecipeCard craftRecipeCard = new CraftRecipeCard(craftRecipe, 80, recipeInfoWindow);
            craftRecipeCard.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (selectable) {
                        views.get(selectedIndex).setHighlight(false);
                        views.get(index).setHighlight(true);
                    }
                    selectedIndex = index;

                    if (listener != null) {
                        int unit = 0;
                        boolean found = false;
                        // The listener gets the earliest-added unit of this recipe; if the pane
                        // holds none, nothing is reported, though the selection still changes.
                        for (int j = 0; j < recipeIds.size; j++) {
                            if (recipeIds.get(j) == index) {
                                found = true;
                                unit = units.get(j);
                                break;
                            }
                        }
                        if (found) {
                            listener.clicked(unit, index, craftRecipe);
                        }
                    }
                }
            });
            views.add(craftRecipeCard);
            unitCounts.add(0);
        }
        // In a selectable pane the first card starts highlighted, matching selectedIndex 0; with
        // no recipes nothing is highlighted.
        if (views.size > selectedIndex && selectable) {
            views.get(selectedIndex).setHighlight(true);
        }
    }

    public void addUnit(int unitIndex, int recipeIndex) {
        if (unitCounts.get(recipeIndex) == 0) {
            // if there wasn't one
            // insert an element into the group
            int position = 0;
            // The new card goes after every earlier recipe already shown, keeping cards in recipe
            // order. For example, counts [2, 0, 1] and recipe 1 give position 1, between the cards
            // for recipes 0 and 2.
            for (int i = 0; i < recipeIndex; i++) {
                if (unitCounts.get(i) > 0) {
                    position++;
                }
            }
            addActorAt(position, views.get(recipeIndex));
        }
        // push the unit back into local array
        units.add(unitIndex);
        recipeIds.add(recipeIndex);
        // update view
        views.get(recipeIndex).setNum(unitCounts.get(recipeIndex) + 1);
        // update local data
        unitCounts.set(recipeIndex, unitCounts.get(recipeIndex) + 1);
    }

    public void removeUnit(int unitIndex) {
        // remove from the array
        int index = units.indexOf(unitIndex);
        // unitIndex must already be in the pane; otherwise indexOf returns -1 and this get fails.
        int recipeIndex = recipeIds.get(index);
        units.removeIndex(index);
        recipeIds.removeIndex(index);
        // update view
        views.get(recipeIndex).setNum(unitCounts.get(recipeIndex) - 1);
        // update local data
        unitCounts.set(recipeIndex, unitCounts.get(recipeIndex) - 1);
        // if there are none, remove the element
        if (unitCounts.get(recipeIndex) == 0) {
            removeActor(views.get(recipeIndex));
        }
    }

    public int removeUnitByRecipe(int recipeIndex) {
        int id = -1;
        // Removes the earliest-added unit of that recipe and returns its id; if the pane holds
        // none, it returns -1 and changes nothing.
        int index = recipeIds.indexOf(recipeIndex);
        if (index != -1) {
            id = units.removeIndex(index);
            recipeIds.removeIndex(index);
            // update view
            views.get(recipeIndex).setNum(unitCounts.get(recipeIndex) - 1);
            // update local data
            unitCounts.set(recipeIndex, unitCounts.get(recipeIndex) - 1);
            // if there are none, remove the element
            if (unitCounts.get(recipeIndex) == 0) {
                removeActor(views.get(recipeIndex));
            }
        }
        return id;
    }

    public void clearUnits() {
        // Empties both parallel arrays and removes every card from the group, leaving each count
        // at zero so the next addUnit shows a card again.
        units.clear();
        recipeIds.clear();
        for (int i = 0; i < craftRecipes.size; i++) {
            unitCounts.set(i, 0);
            removeActor(views.get(i));
        }

    }

    public void setListener(PlayerUnitListener listener) {
        this.listener = listener;
    }

    public IntArray getAllUnits() {
        // Returns the pane's own array; changing it would not update the counts or the cards.
        return units;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public interface PlayerUnitListener {
        void clicked(int unitIndex, int recipeIndex, ProdCraftRecipe craftRecipe);
    }
}
