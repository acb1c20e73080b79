/*
 * Extends the simulation World so that each unit it creates also gets a scene2d actor on the
 * shared Stage, and each removed unit or projectile loses its actor. The base World first adds the
 * model to its faction list. These overrides then wrap the result in an actor and add it to the
 * stage root. The removal hooks are called by World.updateUnits once a unit's or projectile's hp
 * reaches zero.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.graphics.BuildingActor;
import com.ixralor.astrocraft.graphics.CraftUnitActor;
import com.ixralor.astrocraft.graphics.UnitComponentActor;
import com.ixralor.astrocraft.universe.Planet;

public class Scene2dGraphicsWorld extends World {
    public Stage scene;
    /**
     * Registered on every building actor that buildBuilding makes, so only buildings built after
     * it is set receive it.
     */
    private EventListener buildingListener;

    public Scene2dGraphicsWorld(Stage scene) {
        this.scene = scene;
    }

    public void setBuildingListener(EventListener buildingListener) {
        this.buildingListener = buildingListener;
    }

    @Override
    public void inflictLaserDamage(Thing victim, float damage, int attackerFaction, Vector2 attackPoint, float laserLength) {
        super.inflictLaserDamage(victim, damage, attackerFaction, attackPoint, laserLength);
    }

    @Override
    public BuildingUnit buildBuilding(int faction, Player player, Planet planet, Building building) {
        BuildingUnit buildingUnit = super.buildBuilding(faction, player, planet, building);
        // The actor is created from the finished BuildingUnit, so it sees the unit after the base
        // World has added it to the faction list.
        buildingUnit.setDrawable(new BuildingActor(buildingUnit));
        ((Actor) buildingUnit.getDrawable()).addListener(buildingListener);
        scene.addActor((Actor) buildingUnit.getDrawable());
        return buildingUnit;
    }

    @Override
    public CraftUnit buildCraftUnit(int faction, int unitId, ProdCraftRecipe craftRecipe) throws Exception {
        CraftUnit craftUnit = super.buildCraftUnit(faction, unitId, craftRecipe);
        craftUnit.setDrawable(new CraftUnitActor(craftUnit));
        scene.addActor((Actor) craftUnit.getDrawable());
        // Components get their own top-level actors rather than being children of the craft actor,
        // which is why removeUnit must detach each one separately.
        for (UnitComponent unitComponent : craftUnit.components) {
            unitComponent.setDrawable(new UnitComponentActor(unitComponent));
            scene.addActor((Actor) unitComponent.getDrawable());
        }

        return craftUnit;
    }

    @Override
    protected void removeUnit(Unit unit) {
        // Component actors are detached first; without this loop they would stay on the stage
        // after their craft's actor is gone.
        if (unit instanceof CraftUnit) {
            for (UnitComponent unitComponent : ((CraftUnit) unit).components) {
                scene.getRoot().removeActor((Actor) unitComponent.getDrawable());
            }
        }
        scene.getRoot().removeActor((Actor) unit.getDrawable());
    }

    @Override
    protected void removeProjectile(Projectile projectile) {
        scene.getRoot().removeActor((Actor) projectile.getDrawable());
    }
}
