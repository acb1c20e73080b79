/*
 * On a click, loads the stored recipe into the info window and shows that window on the recipe
 * view's stage.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixralor.astrocraft.ProdCraftRecipe;

class RecipeInfoClickListener extends ClickListener {

        final CraftRecipeView craftRecipeView;
        final RecipeInfoWindow recipeInfoWindow;
        final ProdCraftRecipe craftRecipe;

        RecipeInfoClickListener(CraftRecipeView craftRecipeView, RecipeInfoWindow recipeInfoWindow, ProdCraftRecipe craftRecipe) {
            this.craftRecipeView = craftRecipeView;
            this.recipeInfoWindow = recipeInfoWindow;
            this.craftRecipe = craftRecipe;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            recipeInfoWindow.setProdCraftRecipe(craftRecipe);

            // The view must already be on a stage. Whatever fadeIn returns is added as a new
            // actor, and then the base click handling runs.
            craftRecipeView.getStage().addActor(recipeInfoWindow.fadeIn());

            super.clicked(event, x, y);
        }
    }
