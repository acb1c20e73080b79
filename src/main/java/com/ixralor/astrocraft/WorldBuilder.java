/*
 * Fills a World from saved planet data for one faction. buildPlanet adds the planet's sphere
 * objects, its non-empty building slots and the units of troops stationed there. buildTroop places
 * a travelling troop's units at a given point. Both look up unit ids in the planet's unit
 * collection and go through buildUnit, which picks the player's craft recipe by the unit's recipe
 * id.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;
import com.ixralor.astrocraft.utils.IndexedArray;

public class WorldBuilder {
    public static void buildPlanet(int faction, World world, Player player, Planet planet) throws Exception {
        Gdx.app.log("WorldBuilder", "building planet");
        Array<SphereObject> sphereObjects = planet.getSphereObjects();
        for (int i = 0; i < sphereObjects.size; i++) {
            world.addSphereObject(faction, sphereObjects.get(i));
        }

        IndexedArray<Building> buildings = planet.getBuildings();
        for (int i = 0; i < buildings.size; i++) {
            // Empty building slots are null and are skipped.
            if (buildings.get(i) != null) world.buildBuilding(faction, player, planet, buildings.get(i));
        }

        Array<Troop> troops = planet.getTroops();
        for (int i = 0; i < troops.size; i++) {
            // Only troops that start and end on this planet are built here, at their saved
            // position and rotation.
            if (troops.get(i).getStartPlanet() == planet.getId() && troops.get(i).getEndPlanet() == planet.getId()) {
                IntArray units = troops.get(i).getUnits();
                for (int j = 0; j < units.size; j++) {
                    PlayerUnit playerUnit = planet.getUnits().get(units.get(j));
                    buildUnit(world, faction, player, units.get(j), playerUnit,playerUnit.getX(),playerUnit.getY(),playerUnit.getRotation());
                }
            }
        }
    }


    /**
     * Units depart from the depart point with rotation 0, unlike stationed units, which keep their
     * saved position and rotation.
     */
    public static void buildTroop(int faction, Vector2 departPoint, World world, Player player, Planet startPlanet, Troop troop) throws Exception {
        IntArray units = troop.getUnits();
        for (int j = 0; j < units.size; j++) {
            PlayerUnit playerUnit = startPlanet.getUnits().get(units.get(j));
            buildUnit(world, faction, player, units.get(j), playerUnit,departPoint.x,departPoint.y,0);

        }
    }

    /**
     * Position and rotation are applied after World.buildCraftUnit returns, so the unit is already
     * in its faction list and, in the scene2d world, already has its actors.
     */
    public static void buildUnit(World world, int faction, Player player, int unitId, PlayerUnit playerUnit,float x,float y,float rotation) throws Exception {
        CraftUnit craftUnit = world.buildCraftUnit(faction, unitId, player.getCraftRecipes().get(playerUnit.getRecipeId()));
        craftUnit.setPosition(x,y);
        craftUnit.setRotation(rotation);
    }

}
