/*
 * Wraps a RecipeInfoView in a closable window titled "Recipe". Setting a recipe renames the title
 * to the recipe's name and fills in the view.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixralor.astrocraft.ProdCraftRecipe;

public class RecipeInfoWindow extends VisClosableWindow
{
    private ProdCraftRecipe prodCraftRecipe;

    private RecipeInfoView recipeInfoView = new RecipeInfoView();

    public RecipeInfoWindow()
    {
        super("Recipe");

        // Drops the view's own panel background, so only the window's frame shows behind the
        // stats.
        recipeInfoView.setBackground((Drawable) null);

        add(recipeInfoView);

        pack();
    }

    public void setProdCraftRecipe(ProdCraftRecipe prodCraftRecipe)
    {
        this.prodCraftRecipe = prodCraftRecipe;

        // The title text comes from the recipe's name, replacing the generic "Recipe".
        getTitleLabel().setText(prodCraftRecipe.getCraftRecipe().getName());

        recipeInfoView.setProdCraftRecipe(prodCraftRecipe);
    }
}
