/*
 * Lays out a recipe's costs and stats as a grid of icon and value pairs, two pairs per row, on a
 * panel background. setProdCraftRecipe fills the labels from a recipe. Counts use whole-number
 * formatting, and the other stats are shown to one decimal place.
 */
package com.ixralor.astrocraft.ui;

import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Resources;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public class RecipeInfoView extends VisTable
{
    private ProdCraftRecipe prodCraftRecipe;

    /**
     * Value labels are created empty and keep no text until setProdCraftRecipe is first called.
     */
    private VisLabel costM = new VisLabel();
    private VisLabel costG = new VisLabel();
    private VisLabel hp    = new VisLabel();
    private VisLabel ep    = new VisLabel();
    private VisLabel dps   = new VisLabel();
    private VisLabel eps   = new VisLabel();
    private VisLabel size  = new VisLabel();
    private VisLabel space = new VisLabel();
    private VisLabel weight= new VisLabel();
    private VisLabel speed = new VisLabel();
    private VisLabel style = new VisLabel();

    public RecipeInfoView()
    {
        pad(20);

        // Each pair is an icon cell and a value cell; values are right-aligned in 40-pixel cells,
        // so numbers line up down each column.
        add(new VisImage(Resources.iconAtlas.findRegion("c_mineral"))).left().padRight(10);
        add(costM).right().width(40f).padRight(10f);

        add(new VisImage(Resources.iconAtlas.findRegion("c_gas"))).left().padRight(10);
        add(costG).right().width(40f).padRight(10f);

        row();

        add(new VisImage(Resources.iconAtlas.findRegion("s_hp"))).left().padRight(10);
        add(hp).right().width(40f).padRight(10f);

        add(new VisImage(Resources.iconAtlas.findRegion("s_ep"))).left().padRight(10);
        add(ep).right().width(40f).padRight(10f);

        row();

        add(new VisImage(Resources.iconAtlas.findRegion("s_dps"))).left().padRight(10);
        add(dps).right().width(40f).padRight(10f);

        add(new VisImage(Resources.iconAtlas.findRegion("s_eps"))).left().padRight(10);
        add(eps).right().width(40f).padRight(10f);

        row();

        add(new VisImage(Resources.iconAtlas.findRegion("s_eps"))).left().padRight(10);
        add(size).right().width(40f).padRight(10f);

        add(new VisImage(Resources.iconAtlas.findRegion("s_supply"))).left().padRight(10);
        add(space).right().width(40f).padRight(10f);

        row();

        add(new VisImage(Resources.iconAtlas.findRegion("s_weight"))).left().padRight(10);
        add(weight).right().width(40f).padRight(10f);

        add(new VisImage(Resources.iconAtlas.findRegion("s_speed"))).left().padRight(10);
        add(speed).right().width(40f).padRight(10f);

        row();

        // pack sizes the table from its current contents, which at this point are empty labels.
        pack();
        setBackground("panel_up");
    }

    public void setProdCraftRecipe(ProdCraftRecipe prodCraftRecipe)
    {
        this.prodCraftRecipe = prodCraftRecipe;

        // %d turns the integer costs into plain digits, for example a cost of 150 becomes "150".
        costM.setText(String.format("%d", prodCraftRecipe.getCostM()));
        costG.setText(String.format("%d", prodCraftRecipe.getCostG()));
        // %.1f keeps one decimal, so 12.345 is shown as "12.3"; String.format uses the default
        // locale, so some locales show "12,3".
        hp.setText(String.format("%.1f", prodCraftRecipe.getHp()));
        ep.setText(String.format("%.1f", prodCraftRecipe.getEp()));
        dps.setText(String.format("%.1f", prodCraftRecipe.getDps()));
        eps.setText(String.format("%.1f", prodCraftRecipe.getEps()));
        size.setText(String.format("%d", prodCraftRecipe.getSize()));
        space.setText(String.format("%d", 0));
        weight.setText(String.format("%.1f", prodCraftRecipe.getWeight()));
        speed.setText(String.format("%.1f", prodCraftRecipe.getSpeed()));
        style.setText(String.format("%d", prodCraftRecipe.getCostM()));
    }
}
