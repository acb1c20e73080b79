/*
 * Holds one planet's state: owner, resources, research flags, surface objects, buildings, units
 * and troops, with Kryo tagged-field tags marking which fields are serialized. The mineral, gas
 * and supply limits are untagged and derived: updateProperties rebuilds them from the buildings,
 * and update calls it before letting each building update against the planet and its owner player.
 * Resource adders clamp to these limits and reducers clamp to zero, so limits stay stale until
 * updateProperties runs after buildings change.
 */
package com.ixralor.astrocraft.universe;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.GasStorage;
import com.ixralor.astrocraft.buildings.MineralStorage;
import com.ixralor.astrocraft.buildings.SupplyDepot;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.utils.IndexedArray;

import java.io.Serializable;

public class Planet implements Serializable {

    @TaggedFieldSerializer.Tag(0)
    private long id;
    @TaggedFieldSerializer.Tag(5)
    private UniverseLocation location;  //OBJECT
    /**
     * Stays -1 until setUserId gives the planet an owner id.
     */
    @TaggedFieldSerializer.Tag(1)
    private long userId = -1;
    @TaggedFieldSerializer.Tag(2)
    private String name;
    /**
     * The three limit fields carry no Tag, so they are not serialized and read 0 until
     * updateProperties fills them.
     */
    private int mineralLimit;
    @TaggedFieldSerializer.Tag(4)
    private int mineral;
    private int gasLimit;
    @TaggedFieldSerializer.Tag(3)
    private int gas;
    private int supplyLimit;
    @TaggedFieldSerializer.Tag(11)
    private int prestige = 0;
    @TaggedFieldSerializer.Tag(12)
    private long shieldStart = 0;
    @TaggedFieldSerializer.Tag(13)
    private long shieldDuration = 0;

    /**
     * Fixed at 256 flags indexed directly by research id, so ids outside 0 to 255 throw
     * ArrayIndexOutOfBoundsException.
     */
    @TaggedFieldSerializer.Tag(6)
    public boolean[] researchItems = new boolean[256];
    @TaggedFieldSerializer.Tag(7)
    public Array<SphereObject> sphereObjects;  //OBJECT
    @TaggedFieldSerializer.Tag(8)
    public IndexedArray<Building> buildings;  //OBJECT
    @TaggedFieldSerializer.Tag(9)
    public IndexedArray<PlayerUnit> units;  //OBJECT
    @TaggedFieldSerializer.Tag(10)
    public Array<Troop> troops;  //OBJECT


    public Planet(){
        sphereObjects = new Array<>();
        buildings = new IndexedArray<>();
        units = new IndexedArray<>();
        troops = new Array<>();
    }

    /**
     * Zeroes and re-sums the limits; the else-if order means a building counts toward at most one
     * limit, checked as SupplyDepot, then GasStorage, then MineralStorage. Two mineral storages of
     * 500 each give mineralLimit 1000.
     */
    public void updateProperties() {
        mineralLimit = 0;
        gasLimit = 0;
        supplyLimit = 0;
        for (Building building : buildings) {
            if (building instanceof SupplyDepot) {
                supplyLimit += ((SupplyDepot) building).getSupplyLimit();
            } else if (building instanceof GasStorage) {
                gasLimit += ((GasStorage) building).getGasLimit();
            } else if (building instanceof MineralStorage) {
                mineralLimit += ((MineralStorage) building).getMineralLimit();
            }
        }
    }

    public void update(long currentTimeMillis, Player ownerPlayer) {
        // Limits are refreshed first so each building's update sees current caps.
        updateProperties();
        for (Building item : buildings) {
            item.update(currentTimeMillis, this, ownerPlayer);
        }
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getPrestige() {
        return prestige;
    }

    public IndexedArray<PlayerUnit> getUnits() {
        return units;
    }

    public Array<Troop> getTroops() {
        return troops;
    }

    public IndexedArray<Building> getBuildings() {
        return buildings;
    }

    public long getUserId() {
        return userId;
    }

    public int getMineral() {
        return mineral;
    }

    public int getMineralLimit() {
        return mineralLimit;
    }

    public int getGas() {
        return gas;
    }

    public int getGasLimit() {
        return gasLimit;
    }

    public UniverseLocation getLocation() {
        return location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public void setMineral(int mineral) {
        this.mineral = mineral;
    }

    public void setGas(int gas) {
        this.gas = gas;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Array<SphereObject> getSphereObjects() {
        return sphereObjects;
    }

    /**
     * The float is added through int compound assignment, so the sum is truncated toward zero: gas
     * 10 plus 2.7 gives 12. The result is then capped at gasLimit, which is 0 with no GasStorage;
     * a negative amount is not clamped at zero.
     */
    public void addGas(float gas) {
        this.gas += gas;
        if (this.gas > getGasLimit()) {
            this.gas = getGasLimit();
        }
    }

    public void addMineral(float mineral) {
        // Same truncation and cap as addGas, using mineralLimit.
        this.mineral += mineral;
        if (this.mineral > getMineralLimit()) {
            this.mineral = getMineralLimit();
        }
    }

    public void setLocation(UniverseLocation location) {
        this.location = location;
    }

    /**
     * The unit's index from units.add is put into the first troop, so troops must already hold at
     * least one troop or get(0) throws.
     */
    public void addUnit(PlayerUnit playerUnit) {
        int id = units.add(playerUnit);
        troops.get(0).getUnits().add(id);
    }

    public void addBuilding(Building building) {
        // The building's id is the index that buildings.add returns.
        int id = buildings.add(building);
        building.setId(id);
    }

    /**
     * Clamps at zero: mineral 30 reduced by 50 gives 0.
     */
    public void reduceMineral(int mineral) {
        this.mineral -= mineral;
        if (this.mineral < 0) {
            this.mineral = 0;
        }
    }

    public void reduceGas(int gas) {
        this.gas -= gas;
        if (this.gas < 0) {
            this.gas = 0;
        }
    }

    /**
     * Assumes the building at index 0 is the command center; any other type there throws
     * ClassCastException.
     */
    public CommandCenter getCommandCenter() {
        return (CommandCenter) buildings.get(0);
    }

    /**
     * True if any ConstructionCore targets this building id.
     */
    public boolean isUpgrading(int buildingIndex) {
        for (Building item : buildings) {
            if (item instanceof ConstructionCore) {
                if (((ConstructionCore) item).getTargetBuildingId() == buildingIndex) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getSupplyLimit() {
        return supplyLimit;
    }

    public void setResearch(int researchId, boolean value) {
        researchItems[researchId] = value;
    }

    public boolean getResearchItem(int researchId) {
        return researchItems[researchId];
    }

    /**
     * Returns the array length, 256, not the number of flags set.
     */
    public int getResearchCount() {
        return researchItems.length;
    }

    /**
     * A recipe can change only when no unit was made from it and no UnitFactory has it queued.
     */
    public boolean canChangeRecipe(int recipeId) {
        for (PlayerUnit unit : units) {
            if (unit.getRecipeId() == recipeId) {
                return false;
            }
        }

        for (Building building : buildings) {
            if (building instanceof UnitFactory) {
                for (int i = 0; i < ((UnitFactory) building).getProductionQueue().size; i++) {
                    if (((UnitFactory) building).getProductionQueue().get(i) == recipeId) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

}
