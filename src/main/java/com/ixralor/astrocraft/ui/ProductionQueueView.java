/*
 * Shows a factory's production queue as a horizontal row of small recipe cards. Each call to
 * update throws away the old cards and builds one card for each queue entry, in queue order.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.buildings.UnitFactory;

public class ProductionQueueView extends HorizontalGroup
{
    Player player;
    UnitFactory factory;

    private RecipeInfoWindow recipeInfoWindow;

    public ProductionQueueView(Player player)
    {
        space(6f);

        this.player = player;
    }

    public void update(UnitFactory factory)
    {
        this.factory = factory;

        // Removes the previous factory's cards first, so the row always mirrors only the factory
        // given last.
        clearChildren();

        // An empty queue leaves the row empty.
        for (int i = 0; i < factory.productionQueue.size; i++)
        {
            // Queue entries are indices into the player's craft recipe list.
            final ProdCraftRecipe craftRecipe = player.getCraftRecipes().get(factory.productionQueue.get(i));
            // 60 is the card size used here, smaller than the 100 used in the recipe picker.
            CraftRecipeCard craftRecipeCard = new CraftRecipeCard(craftRecipe, 60f);
            craftRecipeCard.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                }
            });

            addActor(craftRecipeCard);
        }
    }

    public void setRecipeInfoWindow(RecipeInfoWindow recipeInfoWindow)
    {
        this.recipeInfoWindow = recipeInfoWindow;
    }
}
