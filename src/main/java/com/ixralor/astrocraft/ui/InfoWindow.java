/*
 * Fills a closable window from a building. setBuilding sets the picture and description and, in
 * upgrade mode, the next level's cost and the upgrade button. update then recomputes the level,
 * hit points and time left, and the owner calls it again as time passes with the current planet,
 * which the window keeps. Pressing the button checks the upgrade with the construction core,
 * applies it locally, sends the request to the server and tells the listener whether it went
 * through.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;

/**
 * Shows a building; in upgrade mode also the cost of its next level and the button that has the
 * construction core upgrade it.
 */
public class InfoWindow extends VisClosableWindow {
    private final AstroCraft astroCraft;
    private Planet planet;
    private Building building;
    private ConstructionCore constructionCore;
    private InfoWindowListener listener;
    /**
     * Reused for each check; canUpgrade writes the refusal text into it, which is shown as a hint
     * on failure.
     */
    private final ActionMessage actionMessage = new ActionMessage();

    private final VisImage image = new VisImage();
    private final VisLabel levelLabel = new VisLabel();
    private final VisLabel descriptionLabel = new VisLabel();
    private final VisLabel costLabel = new VisLabel();
    private final VisLabel statusLabel = new VisLabel();
    private final VisTextButton upgradeBtn = new VisTextButton("Upgrade");

    public InfoWindow(final AstroCraft astroCraft, Planet planet) {
        super("Building");
        this.astroCraft = astroCraft;
        this.planet = planet;
        descriptionLabel.setWrap(true);
        // Two columns: the picture beside the level, then rows that span both columns.
        add(image).size(100).padRight(20);
        add(levelLabel).left().expandX().row();
        add(descriptionLabel).colspan(2).width(760).padTop(10).row();
        add(statusLabel).colspan(2).left().padTop(10).row();
        add(costLabel).colspan(2).left().row();
        add(upgradeBtn).colspan(2).padTop(10);
        upgradeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                upgrade();
            }
        });
    }

    /**
     * Needs setBuilding first, since it uses the building and core stored there.
     */
    private void upgrade() {
        // One timestamp serves both the check and the upgrade, so they judge the same moment.
        long time = TimeUtils.millis();
        if (constructionCore.canUpgrade(planet, building, time, actionMessage)) {
            // The planet is changed locally, and the server is asked to do the same with the
            // planet, core and building ids.
            constructionCore.upgrade(planet, building, time);
            astroCraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.UPGRADE_BUILDING,
                    astroCraft.getNetworkClient().getProtobufConverter().encodeUpgradeBuilding(planet.getId(),
                            constructionCore.getId(), building.getId())));
            fadeOut();
            if (listener != null) listener.upgrade();
        } else {
            astroCraft.getTutorial().showHint(actionMessage.message);
            if (listener != null) listener.failedUpgrade();
        }
    }

    public void setBuilding(Building building, boolean upgradeMode, ConstructionCore constructionCore) {
        this.building = building;
        this.constructionCore = constructionCore;
        getTitleLabel().setText(building.getName());
        image.setDrawable(new TextureRegionDrawable(Resources.buildingAtlas.findRegion(building.getTextureName())));
        descriptionLabel.setText(building.getDescription());
        int level = building.getUpgradeLevel();
        // True while the level is below the row length; a type-3 building at level 11 shows
        // "Highest level".
        boolean hasNext = level < ConstructionCore.UPGRADE_MINERAL[building.getTypeId()].length;
        // Time is converted from tenths of a second before formatting: 600 becomes 60 000 ms.
        costLabel.setText(hasNext ? "Next level: Mineral " + ConstructionCore.UPGRADE_MINERAL[building.getTypeId()][level]
                + " Time: " + StringUtil.getTimeDisplay(ConstructionCore.UPGRADE_TIME[building.getTypeId()][level] * 100L)
                : "Highest level");
        costLabel.setVisible(upgradeMode);
        upgradeBtn.setVisible(upgradeMode);
        // Fills in the level and status at once rather than waiting for the owner's next update.
        update(TimeUtils.millis(), planet);
    }

    /**
     * Refreshes the level and, while the building is being built or upgraded, the time left.
     */
    public void update(long time, Planet planet) {
        this.planet = planet;
        if (building == null) return;
        levelLabel.setText("Level " + building.getUpgradeLevel() + "   HP " + (int) building.getMaxHp());
        String status = "";
        // Scans every slot for a construction core whose target is this building; if several
        // match, the last one found sets the status.
        for (int i = 0; i < planet.getBuildings().capacity(); i++) {
            Building core = planet.getBuildings().get(i);
            if (core instanceof ConstructionCore && ((ConstructionCore) core).getTargetBuildingId() == building.getId()) {
                // Time left is the start, plus the step's duration in ms, minus now: for a job
                // started at 10 000 with 600 tenths, at 40 000 it shows 30 000 ms.
                status = (building.isBuilding() ? "Building: " : "Upgrading: ") + StringUtil.getTimeDisplay(
                        ((ConstructionCore) core).getLastBuildTime() + ((ConstructionCore) core).getTotalBuildingTime(planet) * 100L - time) + " left";
            }
        }
        statusLabel.setText(status);
    }

    public void setListener(InfoWindowListener listener) {
        this.listener = listener;
    }

    public interface InfoWindowListener {
        void upgrade();

        void failedUpgrade();
    }
}
