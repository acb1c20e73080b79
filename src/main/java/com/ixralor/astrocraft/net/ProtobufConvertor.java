/*
 * Translates between game objects (planets, players, recipes, troops, units, buildings) and
 * GameProtos messages, and builds the small request messages for player actions. Each instance
 * keeps one reusable builder per message type. Every encode method overwrites the scalar fields it
 * needs, clears any repeated fields it refills, and then calls build() to take an immutable
 * snapshot, so the same builder can serve the next call. Decoding goes the other way: decodePlanet
 * and decodePlayer write into an existing object, emptying its collections before refilling them,
 * while decodeRecipe, decodeTroop and decodePlanetInfos create new objects.
 */
package com.ixralor.astrocraft.net;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.ResourceCollector;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.PlanetInfo;
import com.ixralor.astrocraft.universe.SphereObject;
import com.ixralor.astrocraft.universe.UniverseLocation;

import java.lang.reflect.InvocationTargetException;

/**
 * Converter for Protocol Buffer objects and game objects
 */
public class ProtobufConvertor{
    /**
     * These builders are shared by every call on this instance, and nested encodes such as
     * encodeUnit and encodeTroop write into them partway through encodePlanet. vector2Builder is
     * reused for every position, so each value must be built into a message before the builder is
     * set again. Two calls on one instance must not run at the same time.
     */
    protected GameProtos.Planet.Builder planetBuilder = GameProtos.Planet.newBuilder();
    protected GameProtos.SphereObject.Builder sphereObjectBuilder = GameProtos.SphereObject.newBuilder();
    protected GameProtos.Troop.Builder troopBuilder = GameProtos.Troop.newBuilder();
    protected GameProtos.Building.Builder buildingBuilder = GameProtos.Building.newBuilder();
    protected GameProtos.Unit.Builder unitBuilder = GameProtos.Unit.newBuilder();
    protected GameProtos.Vector2.Builder vector2Builder = GameProtos.Vector2.newBuilder();
    protected GameProtos.Vector3i.Builder vector3iBuilder = GameProtos.Vector3i.newBuilder();
    protected GameProtos.Recipe.Builder recipeBuilder = GameProtos.Recipe.newBuilder();
    protected GameProtos.Recipe.Component.Builder componentBuilder = GameProtos.Recipe.Component.newBuilder();
    protected GameProtos.RequestNode.Builder requestNodeBuilder = GameProtos.RequestNode.newBuilder();
    protected GameProtos.PlanetNode.Builder planetNodeBuilder = GameProtos.PlanetNode.newBuilder();
    protected GameProtos.PlayerResponse.Builder playerBuilder = GameProtos.PlayerResponse.newBuilder();
    protected GameProtos.QueueProduction.Builder queueProductionBuilder = GameProtos.QueueProduction.newBuilder();
    protected GameProtos.UpgradeBuilding.Builder upgradeBuildingBuilder = GameProtos.UpgradeBuilding.newBuilder();
    protected GameProtos.MoveTroop.Builder moveTroopBuilder = GameProtos.MoveTroop.newBuilder();
    protected GameProtos.MoveUnit.Builder moveUnitBuilder = GameProtos.MoveUnit.newBuilder();
    protected GameProtos.StartBattle.Builder startBattleBuilder = GameProtos.StartBattle.newBuilder();
    protected GameProtos.BuildBuilding.Builder buildBuildingBuilder = GameProtos.BuildBuilding.newBuilder();
    protected GameProtos.Building.ResourceCollector.Builder resourceCollectorBuilder = GameProtos.Building.ResourceCollector.newBuilder();
    protected GameProtos.Building.UnitFactory.Builder unitFactoryBuilder = GameProtos.Building.UnitFactory.newBuilder();
    protected GameProtos.Building.ConstructionCore.Builder constructionCoreBuilder = GameProtos.Building.ConstructionCore.newBuilder();

    /**
     * Passing -1 sends the recipe with no id.
     */
    public GameProtos.Recipe encodeRecipe(CraftRecipe craftRecipe, int id){
        // Clearing when id is -1 is needed because the builder is shared; otherwise the id from
        // the previous encodeRecipe call would be sent with this recipe.
        if(id!=-1)
            recipeBuilder.setRecipeId(id);
        else
            recipeBuilder.clearRecipeId();
        // Components are appended below, so the previous recipe's list must be emptied first. The
        // component builder needs no clearing because all four of its fields are set for each
        // placement.
        recipeBuilder.clearComponents();
        for(CraftRecipe.CraftComponentPlacement craftComponentPlacement: craftRecipe.craftComponents){
            componentBuilder.setComponentId(craftComponentPlacement.getComponentId());
            componentBuilder.setX(craftComponentPlacement.getX());
            componentBuilder.setY(craftComponentPlacement.getY());
            componentBuilder.setRotation(craftComponentPlacement.getRotation());
            recipeBuilder.addComponents(componentBuilder.build());
        }
        return recipeBuilder.build();
    }

    /**
     * Builds a fresh CraftRecipe by adding each component in message order. No id is read, so any
     * recipe id in the message is dropped.
     */
    public CraftRecipe decodeRecipe(GameProtos.Recipe protoRecipe){
        CraftRecipe craftRecipe = new CraftRecipe();
        for(GameProtos.Recipe.Component component: protoRecipe.getComponentsList()){
            craftRecipe.add(component.getX(), component.getY(), component.getRotation(), component.getComponentId());
        }
        return craftRecipe;
    }

    public GameProtos.RequestNode encodeRequestNode(long userId){
        requestNodeBuilder.setId(userId);
        return requestNodeBuilder.build();
    }

    /**
     * Both fields are overwritten on every call, so nothing from an earlier request carries over
     * through the shared builder.
     */
    public GameProtos.PlanetNode encodePlanetNode(long planetId, long userId){
        planetNodeBuilder.setPlanetId(planetId);
        planetNodeBuilder.setId(userId);
        return planetNodeBuilder.build();
    }

    /**
     * Serialises a whole planet. Scalar fields and the location go first; then the four repeated
     * lists are cleared and rebuilt from sphere objects, units, buildings and troops, in that
     * order.
     */
    public GameProtos.Planet encodePlanet(Planet planet){
        planetBuilder.setId(planet.getId());
        planetBuilder.setName(planet.getName());
        planetBuilder.setMineral(planet.getMineral());
        planetBuilder.setGas(planet.getGas());
        vector3iBuilder.setX(planet.getLocation().getX());
        vector3iBuilder.setY(planet.getLocation().getY());
        vector3iBuilder.setZ(planet.getLocation().getZ());
        planetBuilder.setLocation(vector3iBuilder.build());
        planetBuilder.setUserid(planet.getUserId());
        planetBuilder.clearUnits();
        planetBuilder.clearTroops();
        planetBuilder.clearBuildings();
        planetBuilder.clearSphereObjects();
        //sphere objects
        for(SphereObject sphereObject: planet.getSphereObjects()){
            // Each sphere object gets its own snapshot, and vector2Builder is built into a message
            // before the next position overwrites it.
            sphereObjectBuilder.setId(sphereObject.getId());
            sphereObjectBuilder.setGasGen(sphereObject.getGasGen());
            sphereObjectBuilder.setMineralGen(sphereObject.getMineralGen());
            sphereObjectBuilder.setRadius(sphereObject.getRadius());
            sphereObjectBuilder.setStyle(sphereObject.getStyle());
            vector2Builder.setX(sphereObject.getPosition().x);
            vector2Builder.setY(sphereObject.getPosition().y);
            sphereObjectBuilder.setLocation(vector2Builder.build());
            planetBuilder.addSphereObjects(sphereObjectBuilder.build());
        }

        //units
        for(int i=0; i<planet.getUnits().size; i++){
            // Null slots are skipped, but the loop index is still used as the unit id, so ids stay
            // equal to list positions. For example, units [a, null, b] are sent with ids 0 and 2.
            if(planet.getUnits().get(i) == null )
                continue;
            PlayerUnit playerUnit = planet.getUnits().get(i);
            planetBuilder.addUnits(encodeUnit(i, playerUnit));
        }

        //buildings
        for(int i=0; i<planet.getBuildings().size; i++){
            // Buildings follow the same rule as units: a building's id is its list position, and
            // null slots leave gaps.
            if(planet.getBuildings().get(i) == null)
                continue;
            Building building = planet.getBuildings().get(i);
            vector2Builder.setX(building.getPosition().x);
            vector2Builder.setY(building.getPosition().y);
            buildingBuilder.setBuildingId(i);
            buildingBuilder.setPosition(vector2Builder.build());
            buildingBuilder.setRotation(building.getRotation());
            buildingBuilder.setTypeId(building.getTypeId());
            buildingBuilder.setUpgradeLevel(building.getUpgradeLevel());
            // Only one subtype message is set per building; the shared builder is cleared of the
            // earlier building's first.
            buildingBuilder.clearResourceCollector().clearUnitFactory().clearConstructionCore();
            // Subtype data is chosen by instanceof in the order ResourceCollector, UnitFactory,
            // ConstructionCore. A building that matches none of them carries only the common
            // fields.
            if(building instanceof ResourceCollector){
                resourceCollectorBuilder.setSphereObjectId(((ResourceCollector)building).getSphereObjectId());
                resourceCollectorBuilder.setLastUpdateTime(((ResourceCollector)building).getLastUpdateTime());
                buildingBuilder.setResourceCollector(resourceCollectorBuilder.build());
            }else if(building instanceof UnitFactory){
                unitFactoryBuilder.setLastUpdateTime(((UnitFactory) building).getLastUpdateTime());
                // The factory builder is shared across buildings, so the previous factory's queue
                // is cleared before this factory's recipe ids are appended in queue order.
                unitFactoryBuilder.clearRecipeId();
                for(int j=0; j<((UnitFactory)building).productionQueue.size; j++){
                    unitFactoryBuilder.addRecipeId(((UnitFactory)building).productionQueue.get(j));
                }
                buildingBuilder.setUnitFactory(unitFactoryBuilder.build());
            }else if(building instanceof ConstructionCore){
                // The core's last build time travels in the message's lastUpdateTime field, and
                // decodePlanet reads it back through setLastBuildTime.
                constructionCoreBuilder.setLastUpdateTime(((ConstructionCore)building).getLastBuildTime());
                constructionCoreBuilder.setTargetBuildingId(((ConstructionCore)building).getTargetBuildingId());
                buildingBuilder.setConstructionCore(constructionCoreBuilder.build());
            }
            planetBuilder.addBuildings(buildingBuilder.build());
        }

        //troops
        for(Troop troop: planet.getTroops()){
            // Troops are encoded in the planet's troop order by encodeTroop, which reuses the
            // shared troop builder.
            planetBuilder.addTroops(encodeTroop(troop));
        }

        return planetBuilder.build();
    }

    /**
     * The unit id written is the index the caller passes, not a value stored on the unit:
     * encodePlanet passes the list position and encodeMoveUnit passes its unitIndex argument. This
     * call overwrites both unitBuilder and vector2Builder.
     */
    private GameProtos.Unit encodeUnit(int unitIndex, PlayerUnit playerUnit){
        unitBuilder.setUnitId(unitIndex);
        unitBuilder.setRecipeId(playerUnit.getRecipeId());
        vector2Builder.setX(playerUnit.getX());
        vector2Builder.setY(playerUnit.getY());
        unitBuilder.setLocation(vector2Builder.build());
        unitBuilder.setRotation(playerUnit.getRotation());
        return unitBuilder.build();
    }

    public GameProtos.Troop encodeTroop(Troop troop){
        troopBuilder.setId(troop.getId());
        troopBuilder.setDepertTime(troop.getDepartTime());
        troopBuilder.setStartPoint(troop.getStartPlanet());
        troopBuilder.setEndPoint(troop.getEndPlanet());
        troopBuilder.setDuration(troop.getDuration());
        // Unit ids are appended, so the previous troop's ids must be cleared first.
        troopBuilder.clearUnitIds();
        for(int i=0; i<troop.getUnits().size; i++){
            troopBuilder.addUnitIds(troop.getUnits().get(i));
        }

        return troopBuilder.build();
    }

    public GameProtos.PlayerResponse encodePlayer(Player player){
        playerBuilder.setGas(player.getGas());
        playerBuilder.setMineral(player.getMineral());
        playerBuilder.setHyperstone(player.getHyperStone());
        // League is always sent as 1, whatever the player holds.
        playerBuilder.setLeague(1);
        playerBuilder.setUsername(player.getUsername());
        playerBuilder.setId(player.getId());
        // Both repeated fields are cleared before refilling so that the previous player's recipes
        // and planets are not sent again.
        playerBuilder.clearRecipes();
        for(ProdCraftRecipe prodCraftRecipe: player.getCraftRecipes()){
            // Recipes are encoded with -1, so none of them carries an id, and each ProdCraftRecipe
            // contributes only its inner CraftRecipe.
            playerBuilder.addRecipes(encodeRecipe(prodCraftRecipe.getCraftRecipe(),-1));
        }
        playerBuilder.clearPlanets();
        for(long planetId: player.getPlanets()){
            playerBuilder.addPlanets(planetId);
        }
        return playerBuilder.build();
    }

    /**
     * Builds a new list of PlanetInfo entries from each planet message's id, owner, name and
     * location. Units, buildings, troops and sphere objects in the messages are ignored.
     */
    public Array<PlanetInfo> decodePlanetInfos(GameProtos.PlanetInfos protoPlanetInfos){
        Array<PlanetInfo> planetInfos = new Array<>();
        for(GameProtos.Planet protoPlanet : protoPlanetInfos.getPlanetInfosList()){
            planetInfos.add(new PlanetInfo(
                    protoPlanet.getId(),
                    protoPlanet.getUserid(),
                    protoPlanet.getName(),
                    new UniverseLocation(
                            protoPlanet.getLocation().getX(),
                            protoPlanet.getLocation().getY(),
                            protoPlanet.getLocation().getZ()
                            )
            ));
        }
        return planetInfos;
    }

    /*
    Server response with planet -> generate planet or update planet
     */
    public void decodePlanet(GameProtos.Planet protoPlanet, Planet planet){
        // Writes into the given planet instead of creating one, so the same object can be
        // refreshed from later server responses. Each collection is emptied before it is refilled,
        // so nothing from the earlier state survives in it.
        planet.setId(protoPlanet.getId());
        planet.setName(protoPlanet.getName());
        planet.setMineral(protoPlanet.getMineral());
        planet.setGas(protoPlanet.getGas());
        planet.setLocation(new UniverseLocation(
                protoPlanet.getLocation().getX(),
                protoPlanet.getLocation().getY(),
                protoPlanet.getLocation().getZ()
        ));
        planet.setUserId(protoPlanet.getUserid());

        // Units are rebuilt from the message, and the unit id, which encodePlanet took from list
        // positions, is passed with each add.
        planet.getUnits().clear();
        for(GameProtos.Unit unit: protoPlanet.getUnitsList()){
            PlayerUnit playerUnit = new PlayerUnit(
                    unit.getRecipeId(),
                    unit.getLocation().getX(),
                    unit.getLocation().getY(),
                    unit.getRotation()
            );
            planet.getUnits().add(unit.getUnitId(),playerUnit);
        }

        planet.getSphereObjects().clear();
        for(GameProtos.SphereObject protoSphereObject: protoPlanet.getSphereObjectsList()){
            SphereObject sphereObject = new SphereObject();
            sphereObject.setId(protoSphereObject.getId());
            sphereObject.setGasGen(protoSphereObject.getGasGen());
            sphereObject.setMineralGen(protoSphereObject.getMineralGen());
            sphereObject.setRadius(protoSphereObject.getRadius());
            sphereObject.setStyle(protoSphereObject.getStyle());
            // A new Vector2 is created for each sphere object, so no two objects share a position
            // instance.
            sphereObject.setPosition(new Vector2(protoSphereObject.getLocation().getX(), protoSphereObject.getLocation().getY()));
            planet.getSphereObjects().add(sphereObject);
        }

        planet.getBuildings().clear();
        for(GameProtos.Building building: protoPlanet.getBuildingsList()){
            try {
                // The type id indexes the building map to pick a constructor, and newInstance
                // creates the matching Building subclass. A type id outside the map's range throws
                // an exception that the catch below does not handle.
                Building planetBuilding = Building.getBuildingMap()[building.getTypeId()].newInstance();
                planetBuilding.setId(building.getBuildingId());
                planetBuilding.setRotation(building.getRotation());
                planetBuilding.setPosition(building.getPosition().getX(),building.getPosition().getY());
                planetBuilding.setUpgradeLevel(building.getUpgradeLevel());
                // Subtype fields are read from the message's subtype part. If the sender set none,
                // protobuf returns that part's default instance, so the fields come out as zero.
                if(planetBuilding instanceof ResourceCollector){
                    ((ResourceCollector) planetBuilding).setSphereObjectId(building.getResourceCollector().getSphereObjectId());
                    ((ResourceCollector) planetBuilding).setLastUpdateTime(building.getResourceCollector().getLastUpdateTime());
                }else if(planetBuilding instanceof UnitFactory){
                    ((UnitFactory) planetBuilding).setLastUpdateTime(building.getUnitFactory().getLastUpdateTime());
                    ((UnitFactory) planetBuilding).productionQueue.clear();
                    for(int recipeId: building.getUnitFactory().getRecipeIdList())
                        ((UnitFactory) planetBuilding).productionQueue.add(recipeId);
                }else if(planetBuilding instanceof ConstructionCore){
                    ((ConstructionCore) planetBuilding).setLastBuildTime(building.getConstructionCore().getLastUpdateTime());
                    ((ConstructionCore) planetBuilding).setTargetBuildingId(building.getConstructionCore().getTargetBuildingId());
                }
                // The building id is both set on the object and passed with the add, matching
                // encodePlanet, which uses list positions as building ids.
                planet.getBuildings().add(building.getBuildingId(), planetBuilding);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                // A building whose construction fails is printed and left out, and the remaining
                // buildings are still decoded.
                e.printStackTrace();
            }
        }

        // Troops are rebuilt by decodeTroop, and each is tagged with this planet's id, which was
        // set from the message above.
        planet.getTroops().clear();
        for(GameProtos.Troop troop: protoPlanet.getTroopsList()){
            planet.getTroops().add(decodeTroop(planet.getId(), troop));
        }

    }

    /**
     * Creates a new Troop from the message and records planetId, which the troop message itself
     * does not carry. Unit ids are copied in message order after the troop's list is cleared.
     */
    public Troop decodeTroop(long planetId, GameProtos.Troop protoTroop){
        Troop troop = new Troop();
        troop.setId(protoTroop.getId());
        troop.setDepartTime(protoTroop.getDepertTime());
        troop.setStartPlanet(protoTroop.getStartPoint());
        troop.setEndPlanet(protoTroop.getEndPoint());
        troop.setDuration(protoTroop.getDuration());
        troop.setPlanetId(planetId);
        troop.units.clear();
        for(int unitId: protoTroop.getUnitIdsList()){
            troop.units.add(unitId);
        }
        return troop;
    }

    /**
     * Overwrites the given player's fields and replaces its recipe and planet lists. Each recipe
     * is decoded, passed through finish(), and wrapped in a ProdCraftRecipe. No recipe ids are
     * read, which matches encodePlayer sending none.
     */
    public void decodePlayer(GameProtos.PlayerResponse playerResponse, Player player){
        player.setId(playerResponse.getId());
        player.setUsername(playerResponse.getUsername());
        player.setGas(playerResponse.getGas());
        player.setMineral(playerResponse.getMineral());
        player.setHyperStone(playerResponse.getHyperstone());
        player.getCraftRecipes().clear();
        for(GameProtos.Recipe recipe: playerResponse.getRecipesList()){
            player.getCraftRecipes().add(new ProdCraftRecipe(decodeRecipe(recipe).finish()));
        }
        player.getPlanets().clear();
        for(long planetId: playerResponse.getPlanetsList()){
            player.getPlanets().add(planetId);
        }
    }

    /**
     * All three fields are overwritten on each call, so the shared builder carries nothing over
     * from an earlier request.
     */
    public GameProtos.QueueProduction encodeQueueProduction(long planetId, int buildingId, int recipeId){
        queueProductionBuilder.setPlanetId(planetId);
        queueProductionBuilder.setBuildingId(buildingId);
        queueProductionBuilder.setRecipeId(recipeId);
        return queueProductionBuilder.build();
    }

    public GameProtos.UpgradeBuilding encodeUpgradeBuilding(long planetId, int buildingId, int targetBuildingId){
        upgradeBuildingBuilder.setPlanetId(planetId);
        upgradeBuildingBuilder.setBuildingId(buildingId);
        upgradeBuildingBuilder.setTargetBuildingId(targetBuildingId);
        return upgradeBuildingBuilder.build();
    }

    /**
     * Unit ids are copied from the IntArray in order, after the previous request's list is
     * cleared.
     */
    public GameProtos.MoveTroop encodeMoveTroop(long planetId, long targetPlanetId, IntArray units){
        moveTroopBuilder.setPlanetId(planetId);
        moveTroopBuilder.setTargetPlanetId(targetPlanetId);
        moveTroopBuilder.clearUnitIds();
        for(int i=0; i<units.size; i++){
            moveTroopBuilder.addUnitIds(units.get(i));
        }
        return moveTroopBuilder.build();
    }

    public GameProtos.StartBattle encodeStartBattle(long planetId, int troopId){
        startBattleBuilder.setPlanetId(planetId);
        startBattleBuilder.setTroopId(troopId);
        return startBattleBuilder.build();
    }

    /**
     * The position goes through the shared vector2Builder and is built into a message before the
     * BuildBuilding snapshot is taken.
     */
    public GameProtos.BuildBuilding encodeBuildBuilding(long planetId, int buildingId, Vector2 position, int buildingTypeId){
        buildBuildingBuilder.setPlanetId(planetId);
        buildBuildingBuilder.setBuildingId(buildingId);
        vector2Builder.setX(position.x);
        vector2Builder.setY(position.y);
        buildBuildingBuilder.setPosition(vector2Builder.build());
        buildBuildingBuilder.setTypeId(buildingTypeId);
        return buildBuildingBuilder.build();
    }

    /**
     * The unit is encoded by encodeUnit, so unitIndex becomes the unit id in the message, just as
     * in encodePlanet.
     */
    public GameProtos.MoveUnit encodeMoveUnit(long planetId, int unitIndex, PlayerUnit unit){
        moveUnitBuilder.setPlanetId(planetId);
        moveUnitBuilder.setUnit(encodeUnit(unitIndex, unit));
        return moveUnitBuilder.build();
    }

}
