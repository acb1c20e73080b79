/*
 * Draws one building on a planet along with its overlays. render draws the building texture as a
 * square centred on the unit, rotated with it and faded by remaining health. renderUI adds a
 * health bar below 90% health, a progress bar for a working construction core, tech lab or unit
 * factory, and a larger ring while the building is selected.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.BuildingUnit;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.TechLab;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.universe.Planet;

public class BuildingRenderer implements UIDrawable {
    private Player player;
    private BuildingUnit buildingUnit;
    protected TextureRegion region;
    protected TextureRegion background;
    protected TextureRegion healthBar;
    protected TextureRegion buildingBar;
    /**
     * Because this is static, every new renderer reassigns one region that all instances share.
     */
    protected static TextureRegion selectionCircle;
    private float width;
    private float height;
    private Planet planet;
    /**
     * Set through setSelected; renderUI draws the selection ring only while this is true.
     */
    protected boolean selected;

    public BuildingRenderer(Player player, Planet planet, BuildingUnit buildingUnit) {
        this.player = player;
        this.buildingUnit = buildingUnit;
        this.planet = planet;
        region = Resources.buildingAtlas.findRegion(buildingUnit.getBuilding().getTextureName());
        background = Resources.utilAtlas.findRegion("white");
        healthBar = Resources.utilAtlas.findRegion("red");
        buildingBar = Resources.utilAtlas.findRegion("green");
        selectionCircle = Resources.utilAtlas.findRegion("select");
        // Both sides equal the radius, so the drawn square is one radius wide, not two.
        width = buildingUnit.getRadius();
        height = buildingUnit.getRadius();
        selected = false;
    }

    public BuildingUnit getBuildingUnit() {
        return buildingUnit;
    }

    @Override
    public void render(SpriteBatch batch) {
        // Alpha follows health, so 30 of 100 hp draws the building at 30% opacity. This colour
        // stays on the batch after the call.
        batch.setColor(1f, 1f, 1f, buildingUnit.getHp() / buildingUnit.getMaxHp());
        // The origin is the square's centre, so the rotation turns it in place about the unit
        // position.
        batch.draw(region,
                buildingUnit.getPosition().x - width / 2,
                buildingUnit.getPosition().y - height / 2,
                width / 2,
                height / 2,
                width,
                height,
                1.0f,
                1.0f,
                buildingUnit.getRotation());
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void renderUI(SpriteBatch batch) {
        // The bar is 30 by 4, has its left edge 15 left of centre and starts 4 units above the top
        // of the radius. A unit at 45/100 health gets a 13.5-wide red fill over a half-transparent
        // white back.
        if (buildingUnit.getHp() / buildingUnit.getMaxHp() < 0.9f) {
            batch.setColor(1f, 1f, 1f, 0.5f);
            batch.draw(background,
                    buildingUnit.getPosition().x - 15,
                    4f + (buildingUnit.getPosition().y + buildingUnit.getRadius()),
                    0, 0, 30, 4, 1, 1, 0);

            batch.draw(healthBar,
                    buildingUnit.getPosition().x - 15,
                    4f + (buildingUnit.getPosition().y + buildingUnit.getRadius()),
                    0, 0, 30 * (buildingUnit.getHp() / buildingUnit.getMaxHp()), 4, 1, 1, 0);
        }
        // Only one progress bar can apply, chosen by the building's class. These bars and the ring
        // use the colour the batch last had, which is set to half alpha only when the health bar
        // is drawn.
        if(buildingUnit.getBuilding() instanceof ConstructionCore) {
            ConstructionCore constructionCore = (ConstructionCore) buildingUnit.getBuilding();
            // An id of -1 skips the bar. Otherwise the bar goes above the building under
            // construction, looked up by id in the planet's buildings, not above the core.
            if(constructionCore.getTargetBuildingId()!=-1) {
                Building building = planet.getBuildings().get(constructionCore.getTargetBuildingId());
                // A last build time of 0 skips the bar.
                if(constructionCore.getLastBuildTime()!=0) {
                    // Progress bars sit right at the top of the radius, 4 units below the health
                    // bar, so both can show at once.
                    batch.draw(background,
                            building.getPosition().x - 15,
                            (building.getPosition().y + building.getRadius()),
                            0, 0, 30, 4, 1, 1, 0);

                    // Elapsed milliseconds are divided by 100 before the total, so the total is
                    // counted in 100 ms steps. For example, 5000 ms over a total of 100 gives 0.5,
                    // a 15-wide bar. Nothing clamps the ratio, so the bar grows past 30 once the
                    // total is passed.
                    batch.draw(buildingBar,
                            building.getPosition().x - 15,
                            (building.getPosition().y + building.getRadius()),
                            0,
                            0,
                            30 * ((TimeUtils.millis() - constructionCore.getLastBuildTime()) / 100f / constructionCore.getTotalBuildingTime(planet)),
                            4,
                            1,
                            1,
                            0);
                }
            }
        } else if(buildingUnit.getBuilding() instanceof TechLab){
            TechLab techLab = (TechLab) buildingUnit.getBuilding();
            if(techLab.getLastUpdateTime()!=0) {
                batch.draw(background,
                        buildingUnit.getPosition().x - 15,
                        (buildingUnit.getPosition().y + buildingUnit.getRadius()),
                        0, 0, 30, 4, 1, 1, 0);

                // This ratio uses raw milliseconds, with 1f forcing float division. For example,
                // 3000 ms elapsed over a total of 6000 gives a 15-wide bar.
                batch.draw(buildingBar,
                        buildingUnit.getPosition().x - 15,
                        (buildingUnit.getPosition().y + buildingUnit.getRadius()),
                        0,
                        0,
                        30 * ((TimeUtils.millis() - techLab.getLastUpdateTime()) * 1f / techLab.getTotalResearchTime()),
                        4,
                        1,
                        1,
                        0);
            }
        } else if(buildingUnit.getBuilding() instanceof UnitFactory){
            UnitFactory unitFactory = (UnitFactory) buildingUnit.getBuilding();
            if(unitFactory.getLastUpdateTime()!=0) {
                batch.draw(background,
                        buildingUnit.getPosition().x - 15,
                        (buildingUnit.getPosition().y + buildingUnit.getRadius()),
                        0, 0, 30, 4, 1, 1, 0);

                // Uses the same 100 ms scaling as the construction core, with the total taken for
                // the player given to this renderer.
                batch.draw(buildingBar,
                        buildingUnit.getPosition().x - 15,
                        (buildingUnit.getPosition().y + buildingUnit.getRadius()),
                        0,
                        0,
                        30 * ((TimeUtils.millis() - unitFactory.getLastUpdateTime()) / 100f / unitFactory.getCurrentTotalBuildTime(player)),
                        4,
                        1,
                        1,
                        0);
            }
        }
        // The ring is 10 units larger than the building square, centred on the unit and never
        // rotated.
        if (selected) {
            batch.draw(selectionCircle,
                    buildingUnit.getPosition().x - (width + 10) / 2,
                    buildingUnit.getPosition().y - (height + 10) / 2,
                    (width + 10) / 2,
                    (height + 10) / 2,
                    10 + width,
                    10 + height,
                    1.0f,
                    1.0f,
                    0);
        }

    }
}
