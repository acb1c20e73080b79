/*
 * Shows one clickable card for each recipe in a given list, laid out in a horizontal row 16 pixels
 * apart. A click reports the card's list index and recipe to a listener set from outside. Child
 * order always follows list order, so updateCraftRecipe can find a card by its recipe index.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.ProdCraftRecipe;

public class RecipeContainerPane extends HorizontalGroup
{
    private Array<ProdCraftRecipe> craftRecipes = new Array<ProdCraftRecipe>();
    private CraftRecipeListener listener;
    private RecipeInfoWindow recipeInfoWindow;

    public RecipeContainerPane(Array<ProdCraftRecipe> craftRecipes, RecipeInfoWindow recipeInfoWindow)
    {
        space(16f);

        this.recipeInfoWindow = recipeInfoWindow;
        // The caller's array is kept by reference, so later changes to it appear after
        // updateRecipes or updateCraftRecipe.
        this.craftRecipes = craftRecipes;
        updateRecipes();
    }

    public void updateRecipes()
    {
        clear();

        for (int i = 0; i < craftRecipes.size; i++)
        {
            final int index = i;
            final ProdCraftRecipe craftRecipe = craftRecipes.get(index);
            CraftRecipeCard craftRecipeCard = new CraftRecipeCard(craftRecipe, 100f, recipeInfoWindow);
            // Names follow list positions, for example the third recipe's card is "Recipe_2".
            craftRecipeCard.setName("Recipe_" + i);
            craftRecipeCard.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // The listener is read at click time, so one set after construction still
                    // receives clicks; with none set, clicks are ignored.
                    if (listener != null)
                    {
                        listener.clicked(index, craftRecipe);
                    }
                }
            });

            addActor(craftRecipeCard);
        }
    }

    public void setListener(CraftRecipeListener listener)
    {
        this.listener = listener;
    }

    public interface CraftRecipeListener
    {
        void clicked(final int index, final ProdCraftRecipe craftRecipe);
        void selected(final int index, final ProdCraftRecipe craftRecipe);
    }

    public void updateCraftRecipe(int recipeIndex)
    {
        // Relies on child i being the card for recipe i, which holds as long as updateRecipes
        // built the children; the card is refreshed in place with the recipe now stored at that
        // index.
        CraftRecipeCard craftRecipeCard = (CraftRecipeCard)(getChildren().get(recipeIndex));
        craftRecipeCard.setCraftRecipe(craftRecipes.get(recipeIndex));
    }
}
