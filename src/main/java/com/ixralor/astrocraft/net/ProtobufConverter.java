/*
 * Converts between the game's model objects (planets, players, troops, units, buildings, recipes,
 * chat) and generated protobuf messages, in both directions. Encoders fill long-lived builder
 * fields and return built messages, so those builders are state shared across calls: any field a
 * call doesn't set keeps the previous call's value, which is why repeated fields and building
 * sub-messages are cleared before refilling. Larger encoders reuse smaller ones: encodePlanet
 * calls encodeUnit and encodeTroop, encodePlayer calls encodeRecipe, and encodeMoveUnit calls
 * encodeUnit. Decoders either create new model objects or overwrite a passed-in Planet or Player
 * in place, clearing its collections first so only the message's contents remain.
 */
package com.ixralor.astrocraft.net;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.MissionData;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.ResourceCollector;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.data.ChatProtos;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.PlanetInfo;
import com.ixralor.astrocraft.universe.SphereObject;
import com.ixralor.astrocraft.universe.UniverseLocation;

import java.lang.reflect.InvocationTargetException;

/**
 * Class for converting received Protobuf messages to internal model objects, as well as
 * encoding internal model objects into Protobuf messages.
 * It is not thread safe. There are a number of reusable variables to avoid excessive
 * memory allocations.
 * */
public class ProtobufConverter {
    /**
     * Each builder below is reused for every call of its encoder; build() takes an immutable
     * snapshot, so returned messages stay valid after the builder is changed again.
     */
    protected ChatProtos.SendChat.Builder sendChatBuilder = ChatProtos.SendChat.newBuilder();

    protected GameProtos.Planet.Builder planetBuilder = GameProtos.Planet.newBuilder();
    protected GameProtos.SphereObject.Builder sphereObjectBuilder = GameProtos.SphereObject.newBuilder();
    protected GameProtos.Troop.Builder troopBuilder = GameProtos.Troop.newBuilder();
    protected GameProtos.Building.Builder buildingBuilder = GameProtos.Building.newBuilder();
    protected GameProtos.Unit.Builder unitBuilder = GameProtos.Unit.newBuilder();
    /**
     * Shared by the sphere object, building, unit and build-building encoders; each use sets both
     * X and Y and builds at once, so no stale coordinate carries over.
     */
    protected GameProtos.Vector2.Builder vector2Builder = GameProtos.Vector2.newBuilder();
    protected GameProtos.Vector3i.Builder vector3iBuilder = GameProtos.Vector3i.newBuilder();
    protected GameProtos.Recipe.Builder recipeBuilder = GameProtos.Recipe.newBuilder();
    protected GameProtos.Recipe.Component.Builder componentBuilder = GameProtos.Recipe.Component.newBuilder();

    protected GameProtos.RequestNode.Builder requestNodeBuilder = GameProtos.RequestNode.newBuilder();
    protected GameProtos.PlanetNode.Builder planetNodeBuilder = GameProtos.PlanetNode.newBuilder();
    protected GameProtos.Player.Builder playerBuilder = GameProtos.Player.newBuilder();
    protected GameProtos.MissionData.Builder missionDataBuilder = GameProtos.MissionData.newBuilder();
    /**
     * Used by the queue-production, research and upgrade encoders, which fill the same three
     * fields.
     */
    protected GameProtos.BuildingAction.Builder buildingActionBuilder = GameProtos.BuildingAction.newBuilder();

    protected GameProtos.MoveTroop.Builder moveTroopBuilder = GameProtos.MoveTroop.newBuilder();
    protected GameProtos.MoveUnit.Builder moveUnitBuilder = GameProtos.MoveUnit.newBuilder();
    protected GameProtos.ScoutPlanet.Builder scoutPlanetBuilder = GameProtos.ScoutPlanet.newBuilder();
    protected GameProtos.BuildBuilding.Builder buildBuildingBuilder = GameProtos.BuildBuilding.newBuilder();

    protected GameProtos.Building.ResourceCollector.Builder resourceCollectorBuilder = GameProtos.Building.ResourceCollector.newBuilder();
    protected GameProtos.Building.UnitFactory.Builder unitFactoryBuilder = GameProtos.Building.UnitFactory.newBuilder();
    protected GameProtos.Building.ConstructionCore.Builder constructionCoreBuilder = GameProtos.Building.ConstructionCore.newBuilder();

    /**
     * The components list is cleared first because the builder still holds the previous recipe's
     * components; componentBuilder needs no clearing since all four of its fields are set on every
     * iteration.
     */
    public GameProtos.Recipe encodeRecipe(CraftRecipe craftRecipe, int id) {
        recipeBuilder.setRecipeId(id);
        recipeBuilder.clearComponents();
        for (CraftRecipe.CraftComponentPlacement placement : craftRecipe.craftComponents) {
            componentBuilder.setComponentId(placement.getComponentId());
            componentBuilder.setX(placement.getX());
            componentBuilder.setY(placement.getY());
            componentBuilder.setRotation(placement.getRotation());
            recipeBuilder.addComponents(componentBuilder.build());
        }
        return recipeBuilder.build();
    }

    /**
     * Rebuilds the recipe by passing x, y, rotation and component id to add in that order; the
     * message's recipe id is not read.
     */
    public CraftRecipe decodeRecipe(GameProtos.Recipe recipeMessage) {
        CraftRecipe craftRecipe = new CraftRecipe();

        for (GameProtos.Recipe.Component component : recipeMessage.getComponentsList()) {
            craftRecipe.add(component.getX(), component.getY(), component.getRotation(), component.getComponentId());
        }
        return craftRecipe;
    }

    public GameProtos.RequestNode encodeRequestNode(long id) {
        requestNodeBuilder.setId(id);
        return requestNodeBuilder.build();
    }

    public GameProtos.PlanetNode encodePlanetNode(long planetId, long id) {
        planetNodeBuilder.setPlanetId(planetId);
        planetNodeBuilder.setId(id);
        return planetNodeBuilder.build();
    }

    /**
     * Returns the shared builder itself rather than a built message, so the caller may still
     * change it before building; a later encodePlanet call rewrites that same object.
     */
    public GameProtos.Planet.Builder encodePlanet(Planet planet) {
        planetBuilder.setId(planet.getId());
        planetBuilder.setName(planet.getName());
        planetBuilder.setPrestige(planet.getPrestige());
        planetBuilder.setMineral(planet.getMineral());
        planetBuilder.setGas(planet.getGas());
        vector3iBuilder.setX(planet.getLocation().getX());
        vector3iBuilder.setY(planet.getLocation().getY());
        vector3iBuilder.setZ(planet.getLocation().getZ());
        planetBuilder.setLocation(vector3iBuilder.build());
        planetBuilder.setUserid(planet.getUserId());
        // Without these clears, units, troops, buildings and sphere objects from the previously
        // encoded planet would remain ahead of this planet's entries.
        planetBuilder.clearUnits();
        planetBuilder.clearTroops();
        planetBuilder.clearBuildings();
        planetBuilder.clearSphereObjects();
        for (SphereObject sphereObject : planet.getSphereObjects()) {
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
        int i;
        // Walks every slot up to capacity and skips empty ones; the slot index is sent as the unit
        // id, and decodePlanet puts each unit back at that index.
        for (i = 0; i < planet.getUnits().capacity(); i++) {
            if (planet.getUnits().get(i) != null) {
                PlayerUnit playerUnit = planet.getUnits().get(i);
                planetBuilder.addUnits(encodeUnit(i, playerUnit));
            }
        }
        planetBuilder.clearResearchItems();
        // Packs research flags into 64-bit words, item i going to bit i % 64 of word i / 64; bits
        // is the single-bit mask for the current item.
        long word = 0;
        long bits = 1;
        for (i = 0; i < planet.getResearchCount(); i++) {
            // Clears the mask's bit, then sets it only when the item is researched. Example: flags
            // true, false, true give word 0b101 = 5.
            word = (word & ~bits) | ((planet.getResearchItem(i) ? 0xFFFFFFFFFFFFFFFFL : 0) & bits);
            bits <<= 1;
            // After 64 shifts the mask leaves the top of the long and becomes 0, which marks a
            // full word; that word is always sent, even when all its bits are 0.
            if (bits == 0) {
                planetBuilder.addResearchItems(word);
                word = 0;
                bits = 1;
            }
        }
        // A final partial word is sent only if it has a set bit, so trailing unresearched items
        // produce no word.
        if (word != 0)
            planetBuilder.addResearchItems(word);

        // As with units, the slot index becomes the building id.
        for (i = 0; i < planet.getBuildings().capacity(); i++) {
            if (planet.getBuildings().get(i) != null) {
                Building building = planet.getBuildings().get(i);
                vector2Builder.setX(building.getPosition().x);
                vector2Builder.setY(building.getPosition().y);
                buildingBuilder.setBuildingId(i);
                buildingBuilder.setPosition(vector2Builder.build());
                buildingBuilder.setTypeId(building.getTypeId());
                buildingBuilder.setUpgradeLevel(building.getUpgradeLevel());
                // Only the three known subclasses get a type-specific sub-message. The builder is
                // shared, so the earlier building's sub-message is cleared first.
                buildingBuilder.clearResourceCollector().clearUnitFactory().clearConstructionCore();
                if (building instanceof ResourceCollector) {
                    resourceCollectorBuilder.setSphereObjectId(((ResourceCollector) building).getSphereObjectId());
                    resourceCollectorBuilder.setLastUpdateTime(((ResourceCollector) building).getLastUpdateTime());
                    buildingBuilder.setResourceCollector(resourceCollectorBuilder.build());
                } else if (building instanceof UnitFactory) {
                    unitFactoryBuilder.setLastUpdateTime(((UnitFactory) building).getLastUpdateTime());
                    // Cleared so the previous factory's queue isn't appended to; recipe ids then
                    // go in queue order.
                    unitFactoryBuilder.clearRecipeId();
                    for (int j = 0; j < ((UnitFactory) building).productionQueue.size; j++) {
                        unitFactoryBuilder.addRecipeId(((UnitFactory) building).productionQueue.get(j));
                    }
                    buildingBuilder.setUnitFactory(unitFactoryBuilder.build());
                } else if (building instanceof ConstructionCore) {
                    // The core's last build time travels in the message's lastUpdateTime field;
                    // decodePlanet maps it back to setLastBuildTime.
                    constructionCoreBuilder.setLastUpdateTime(((ConstructionCore) building).getLastBuildTime());
                    constructionCoreBuilder.setTargetBuildingId(((ConstructionCore) building).getTargetBuildingId());
                    buildingBuilder.setConstructionCore(constructionCoreBuilder.build());
                }
                planetBuilder.addBuildings(buildingBuilder.build());
            }
        }

        for (Troop troop : planet.getTroops()) {
            planetBuilder.addTroops(encodeTroop(troop));
        }
        return planetBuilder;
    }

    /**
     * The unit id is the slot index passed in, not a value read from the PlayerUnit.
     */
    private GameProtos.Unit encodeUnit(int index, PlayerUnit playerUnit) {
        unitBuilder.setUnitId(index);
        unitBuilder.setRecipeId(playerUnit.getRecipeId());
        vector2Builder.setX(playerUnit.getX());
        vector2Builder.setY(playerUnit.getY());
        unitBuilder.setLocation(vector2Builder.build());
        unitBuilder.setRotation(playerUnit.getRotation());
        return unitBuilder.build();
    }

    /**
     * Unit ids are cleared first because the shared builder still holds the previous troop's list,
     * then copied in order.
     */
    public GameProtos.Troop encodeTroop(Troop troop) {
        troopBuilder.setId(troop.getId());
        troopBuilder.setDepertTime(troop.getDepartTime());
        troopBuilder.setStartPoint(troop.getStartPlanet());
        troopBuilder.setEndPoint(troop.getEndPlanet());
        troopBuilder.setDuration(troop.getDuration());
        troopBuilder.clearUnitIds();
        for (int i = 0; i < troop.getUnits().size; i++) {
            troopBuilder.addUnitIds(troop.getUnits().get(i));
        }
        return troopBuilder.build();
    }

    /**
     * League is always sent as 1. Missions are cleared even when includeMissionData is false, so
     * that flag yields a message with no missions rather than the previous player's.
     */
    public GameProtos.Player encodePlayer(Player player, boolean includeMissionData) {
        playerBuilder.setGas(player.getGas());
        playerBuilder.setMineral(player.getMineral());
        playerBuilder.setHyperstone(player.getHyperStone());
        playerBuilder.setLeague(1);
        playerBuilder.setUsername(player.getUsername());
        playerBuilder.setId(player.getId());
        playerBuilder.clearMissions();
        if (includeMissionData) {
            for (MissionData missionData : player.getMissions()) {
                missionDataBuilder.setMineralLeft(missionData.getMineralLeft());
                missionDataBuilder.setGasLeft(missionData.getGasLeft());
                missionDataBuilder.setBestStar(missionData.getBestStar());
                playerBuilder.addMissions(missionDataBuilder.build());
            }
        }
        playerBuilder.clearRecipes();
        for (ProdCraftRecipe recipe : player.getCraftRecipes()) {
            // Every recipe is sent with id -1, and each is built before encodeRecipe reuses
            // recipeBuilder for the next one.
            playerBuilder.addRecipes(encodeRecipe(recipe.getCraftRecipe(), -1));
        }
        playerBuilder.clearPlanets();
        // Planet ids are boxed Longs here and unboxed by addPlanets.
        for (Long id : player.getPlanets()) {
            playerBuilder.addPlanets(id);
        }
        return playerBuilder.build();
    }

    /**
     * Returns a new array with one PlanetInfo per Planet message, built from its id, owner, name,
     * prestige, resources and location only; units, buildings, troops and research in those
     * messages are ignored.
     */
    public Array<PlanetInfo> decodePlanetInfos(GameProtos.PlanetInfos planetInfosMessage) {
        Array<PlanetInfo> planetInfos = new Array<PlanetInfo>();
        for (GameProtos.Planet planet : planetInfosMessage.getPlanetInfosList()) {
            planetInfos.add(new PlanetInfo(planet.getId(), planet.getUserid(),
                    planet.getName(), planet.getPrestige(), planet.getMineral(), planet.getGas(),
                    new UniverseLocation(
                            planet.getLocation().getX(), planet.getLocation().getY(), planet.getLocation().getZ())));
        }

        return planetInfos;
    }

    /**
     * Overwrites the given planet in place. Each collection is cleared before refilling, so the
     * planet ends up holding only what the message carries.
     */
    public void decodePlanet(GameProtos.Planet planetMessage, Planet planet) {
        planet.setId(planetMessage.getId());
        planet.setName(planetMessage.getName());
        planet.setPrestige(planetMessage.getPrestige());
        planet.setMineral(planetMessage.getMineral());
        planet.setGas(planetMessage.getGas());
        planet.setLocation(new UniverseLocation(planetMessage.getLocation().getX(),
                planetMessage.getLocation().getY(), planetMessage.getLocation().getZ()));
        planet.setUserId(planetMessage.getUserid());

        planet.getUnits().clear();
        for (GameProtos.Unit unitMessage : planetMessage.getUnitsList()) {
            PlayerUnit playerUnit = new PlayerUnit(unitMessage.getRecipeId(),
                    unitMessage.getLocation().getX(), unitMessage.getLocation().getY(), unitMessage.getRotation());
            // Each unit goes back into the slot numbered by its unit id, mirroring encodePlanet.
            planet.getUnits().add(unitMessage.getUnitId(), playerUnit);
        }

        planet.getSphereObjects().clear();
        for (GameProtos.SphereObject sphereObjectMessage : planetMessage.getSphereObjectsList()) {
            SphereObject sphereObject = new SphereObject();
            sphereObject.setId(sphereObjectMessage.getId());
            sphereObject.setGasGen(sphereObjectMessage.getGasGen());
            sphereObject.setMineralGen(sphereObjectMessage.getMineralGen());
            sphereObject.setRadius(sphereObjectMessage.getRadius());
            sphereObject.setStyle(sphereObjectMessage.getStyle());
            sphereObject.setPosition(new Vector2(sphereObjectMessage.getLocation().getX(),
                    sphereObjectMessage.getLocation().getY()));
            planet.getSphereObjects().add(sphereObject);
        }

        // Unpacks research flags from the least significant bit up: bit j of word k sets research
        // index 64k + j. Example: a first word of 5 sets items 0 and 2 and clears item 1. Bits for
        // indices at or beyond getResearchCount are skipped, and indices with no received word
        // keep their current value.
        int offset = 0;
        for (long word : planetMessage.getResearchItemsList()) {
            for (int j = 0; j < 64; j++) {
                if (offset + j < planet.getResearchCount())
                    planet.setResearch(offset + j, (1L & word) > 0);
                // Shifting once per bit brings bit j to position 0 on pass j; the sign fill of the
                // arithmetic shift only reaches bits already read.
                word >>= 1;
            }
            offset += 64;
        }

        planet.getBuildings().clear();
        for (GameProtos.Building buildingMessage : planetMessage.getBuildingsList()) {
            int typeId = buildingMessage.getTypeId();
            // Type ids outside the building map, or mapping to a null entry, are skipped silently
            // and that building is not added.
            if (typeId < 0 || typeId >= Building.getBuildingMap().length
                    || Building.getBuildingMap()[typeId] == null) {
                continue;
            }
            try {
                // A fresh building is created reflectively from the map entry; if that fails the
                // stack trace is printed and only this building is skipped.
                Building building = Building.getBuildingMap()[typeId].newInstance();
                building.setId(buildingMessage.getBuildingId());
                building.setPosition(buildingMessage.getPosition().getX(), buildingMessage.getPosition().getY());
                building.setUpgradeLevel(buildingMessage.getUpgradeLevel());
                // The sub-message matching the created class is read; an unset one yields protobuf
                // default values.
                if (building instanceof ResourceCollector) {
                    ((ResourceCollector) building).setSphereObjectId(
                            buildingMessage.getResourceCollector().getSphereObjectId());
                    ((ResourceCollector) building).setLastUpdateTime(buildingMessage.getResourceCollector().getLastUpdateTime());
                } else if (building instanceof UnitFactory) {
                    ((UnitFactory) building).setLastUpdateTime(buildingMessage.getUnitFactory().getLastUpdateTime());
                    ((UnitFactory) building).productionQueue.clear();
                    for (int recipeId : buildingMessage.getUnitFactory().getRecipeIdList()) {
                        ((UnitFactory) building).productionQueue.add(recipeId);
                    }
                } else if (building instanceof ConstructionCore) {
                    ((ConstructionCore) building).setLastBuildTime(
                            buildingMessage.getConstructionCore().getLastUpdateTime());
                    ((ConstructionCore) building).setTargetBuildingId(
                            buildingMessage.getConstructionCore().getTargetBuildingId());
                }
                // Stored at its building id slot, the same index encodePlanet used when sending
                // it.
                planet.getBuildings().add(buildingMessage.getBuildingId(), building);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        planet.getTroops().clear();
        for (GameProtos.Troop troopMessage : planetMessage.getTroopsList()) {
            // Relies on the id set at the start of this method, so each troop gets the new
            // planet's id.
            planet.getTroops().add(decodeTroop(planet.getId(), troopMessage));
        }
    }

    /**
     * Builds a new Troop whose planet id comes from the caller; the message's unit ids are copied
     * in order.
     */
    public Troop decodeTroop(long planetId, GameProtos.Troop troopMessage) {
        Troop troop = new Troop();
        troop.setId(troopMessage.getId());
        troop.setDepartTime(troopMessage.getDepertTime());
        troop.setStartPlanet(troopMessage.getStartPoint());
        troop.setEndPlanet(troopMessage.getEndPoint());
        troop.setDuration(troopMessage.getDuration());
        troop.setPlanetId(planetId);
        troop.units.clear();
        for (int unit : troopMessage.getUnitIdsList()) {
            troop.units.add(unit);
        }

        return troop;
    }

    /**
     * Overwrites the given player in place and ignores the message's league. Each recipe is
     * decoded, finished and wrapped in a ProdCraftRecipe, with its recipe id unused; collections
     * are cleared first so only the message's entries remain.
     */
    public void decodePlayer(GameProtos.Player response, Player player) {
        player.setId(response.getId());
        player.setUsername(response.getUsername());
        player.setGas(response.getGas());
        player.setMineral(response.getMineral());
        player.setHyperStone(response.getHyperstone());
        player.getCraftRecipes().clear();
        for (GameProtos.Recipe recipe : response.getRecipesList()) {
            player.getCraftRecipes().add(new ProdCraftRecipe(decodeRecipe(recipe).finish()));
        }
        player.getPlanets().clear();
        for (Long planet : response.getPlanetsList()) {
            player.getPlanets().add(planet);
        }
        player.getMissions().clear();
        for (GameProtos.MissionData missionMessage : response.getMissionsList()) {
            // Mineral and gas left go through the constructor, while best star is set afterwards.
            MissionData missionData = new MissionData(missionMessage.getMineralLeft(), missionMessage.getGasLeft());
            missionData.setBestStar(missionMessage.getBestStar());
            player.getMissions().add(missionData);
        }
    }

    /**
     * The three BuildingAction encoders build identical messages; contentId holds a recipe id,
     * research id or target building id, and nothing in the message records which.
     */
    public GameProtos.BuildingAction encodeQueueProduction(long planetId, int buildingId, int recipeId) {
        buildingActionBuilder.setPlanetId(planetId);
        buildingActionBuilder.setBuildingId(buildingId);
        buildingActionBuilder.setContentId(recipeId);
        return buildingActionBuilder.build();
    }

    public GameProtos.BuildingAction encodeResearchItem(long planetId, int buildingId, int researchId) {
        buildingActionBuilder.setPlanetId(planetId);
        buildingActionBuilder.setBuildingId(buildingId);
        buildingActionBuilder.setContentId(researchId);
        return buildingActionBuilder.build();
    }

    public GameProtos.BuildingAction encodeUpgradeBuilding(long planetId, int buildingId, int targetBuildingId) {
        buildingActionBuilder.setPlanetId(planetId);
        buildingActionBuilder.setBuildingId(buildingId);
        buildingActionBuilder.setContentId(targetBuildingId);
        return buildingActionBuilder.build();
    }

    /**
     * The unit list is cleared first so units from the previous move don't stay in the shared
     * builder, then copied in order.
     */
    public GameProtos.MoveTroop encodeMoveTroop(long planetId, long targetPlanetId, IntArray units) {
        moveTroopBuilder.setPlanetId(planetId);
        moveTroopBuilder.setTargetPlanetId(targetPlanetId);
        moveTroopBuilder.clearUnitIds();
        for (int i = 0; i < units.size; i++) {
            moveTroopBuilder.addUnitIds(units.get(i));
        }
        return moveTroopBuilder.build();
    }

    public GameProtos.ScoutPlanet encodeScoutPlanet(long planetId, int troopId) {
        scoutPlanetBuilder.setPlanetId(planetId);
        scoutPlanetBuilder.setTroopId(troopId);
        return scoutPlanetBuilder.build();
    }

    /**
     * Position is copied into the shared vector2Builder and built before being attached.
     */
    public GameProtos.BuildBuilding encodeBuildBuilding(long planetId, int buildingId, Vector2 position, int buildingTypeId) {
        buildBuildingBuilder.setPlanetId(planetId);
        buildBuildingBuilder.setBuildingId(buildingId);
        vector2Builder.setX(position.x);
        vector2Builder.setY(position.y);
        buildBuildingBuilder.setPosition(vector2Builder.build());
        buildBuildingBuilder.setTypeId(buildingTypeId);
        return buildBuildingBuilder.build();
    }

    /**
     * The unit index becomes the unit id inside the nested Unit message, as in encodePlanet.
     */
    public GameProtos.MoveUnit encodeMoveUnit(long planetId, int unitIndex, PlayerUnit playerUnit) {
        moveUnitBuilder.setPlanetId(planetId);
        moveUnitBuilder.setUnit(encodeUnit(unitIndex, playerUnit));
        return moveUnitBuilder.build();
    }

    public ChatProtos.SendChat encodeSendChat(String msg) {
        // Every message is sent as a global chat.
        sendChatBuilder.setChat(ChatProtos.SendChat.ChatType.GLOBAL);
        sendChatBuilder.setMsg(msg);
        return sendChatBuilder.build();
    }
}
