/*
 * Builds a closable window that lists, as clickable cards, the buildings a construction core can
 * place on the planet given to the constructor. The constructor only sets up an empty horizontally
 * scrolling row. Each call to setConstructionCore rebuilds that row from the core's available
 * building type ids. For each id it creates a building through reflection and adds a card showing
 * the building's image, name, first-level mineral cost and time, and description. Clicking a card
 * passes that building instance to the listener stored by setBuildingListener, so the listener
 * must be set before any card is clicked.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;

import java.lang.reflect.InvocationTargetException;

/**
 * The buildings information panel, show the building information
 */
public class BuildingsWindow extends VisClosableWindow {
    private AstroCraft astroCraft;
    private HorizontalGroup horizontalGroup;
    private BuildingListener listener;
    private Planet planet;
    private ConstructionCore constructionCore;

    /**
     * make the Building window
     */
    public BuildingsWindow(final AstroCraft astroCraft, Planet planet) {
        super("Buildings");
        this.astroCraft = astroCraft;
        this.planet = planet;
        horizontalGroup = new HorizontalGroup();
        horizontalGroup.wrapSpace(20);

        final VisScrollPane scrollPane = new VisScrollPane(horizontalGroup);
        // Horizontal scrolling stays enabled and vertical scrolling is disabled, so a long list of
        // cards scrolls sideways inside the window.
        scrollPane.setScrollingDisabled(false, true);

        add(scrollPane);
    }

    /**
     * set the building listener
     *
     * @param listener
     */
    public void setBuildingListener(BuildingListener listener) {
        this.listener = listener;
    }

    /**
     * update information on the buildings
     *
     * @param constructionCore
     */
    public void setConstructionCore(ConstructionCore constructionCore) {
        this.constructionCore = constructionCore;

        // load buildings list
        Array<Integer> buildingTypes = constructionCore.getAvailableBuildings(planet);
        // Clearing first makes each call replace the cards instead of appending to those from an
        // earlier core.
        horizontalGroup.clearChildren();
        horizontalGroup.space(10);
        for (Integer type : buildingTypes) {
            try {
                // Each entry of the building map is a reflective constructor indexed by type id;
                // if the call fails, one of the catch blocks below prints the error and only that
                // type's card is skipped.
                final Building building = Building.getBuildingMap()[type].newInstance();
                VisTable table = new VisTable();
                table.setBackground("panel_up");
                table.pad(20);

                // image
                VisImage image = new VisImage();
                image.setName(building.getName());
                image.setDrawable(new TextureRegionDrawable(Resources.buildingAtlas.findRegion(building.getTextureName())));
                // The image cell is fixed at 100 by 100, whatever the size of the atlas region.
                table.add(image).expandX().width(100).height(100).padBottom(10).row();

                {
                    // title
                    VisLabel title = new VisLabel(building.getName(), "title-font", Color.WHITE);
                    title.setAlignment(Align.center);
                    table.add(title).width(240).fillX().expandX().padBottom(10).row();
                }
                {
                    // cost
                    VisLabel cost = new VisLabel();
                    // Column 0 of the upgrade tables holds the first level's values. The stored
                    // time is multiplied by 100 as a long before formatting, so a stored 30 is
                    // passed on as 3000.
                    cost.setText("Mineral: " + ConstructionCore.UPGRADE_MINERAL[building.getTypeId()][0] + " Time: " + StringUtil.getTimeDisplay(ConstructionCore.UPGRADE_TIME[building.getTypeId()][0] * 100L));
                    cost.setAlignment(Align.center);
                    table.add(cost).width(240).fillX().expandX().padBottom(10).row();
                }
                {
                    // description
                    VisLabel desc = new VisLabel();
                    desc.setText(building.getDescription());
                    desc.setWrap(true);
                    desc.setAlignment(Align.topLeft);
                    // The fixed 140 height keeps cards the same size even when their descriptions
                    // are of different lengths.
                    table.add(desc).width(240).fillX().expandX().height(140).row();
                }

                // Packing sizes the card to its fixed-width rows before it goes into the
                // horizontal group.
                table.pack();
                table.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The card's own building instance is captured here, so each card reports
                        // a distinct object.
                        listener.clicked(building);
                        super.clicked(event, x, y);
                    }
                });
                horizontalGroup.addActor(table);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for the user picking a building card.
     */
    public interface BuildingListener {
        void clicked(Building building);
    }
}
