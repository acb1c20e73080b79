/*
 * Schedules building and upgrade jobs on a planet. build and upgrade first check the request with
 * canBuild or canUpgrade, then pay mineral from the cost table and record the target id and a
 * millisecond start time. update later compares the current time with the start plus the table's
 * duration. Once that time has passed, it raises the target one level and clears the job. Both
 * checks call update first, so a finished job is settled before a new one is judged.
 */
package com.ixralor.astrocraft.buildings;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

/**
 * Type id 8; builds new buildings and upgrades existing ones, one target at a time. The target's
 * level is raised once its time has passed since lastBuildTime; -1 means no target.
 */
public class ConstructionCore extends Building {

    public static final int TYPE_ID = 8;
    /**
     * Hit points by the core's own level; the core's cost row (type 8) has 15 entries, so its
     * level runs 0 to 15 and all 16 entries here are reachable.
     */
    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    /**
     * Mineral to take a building from a level to the next, by [type id][level]; index 0 is the cost
     * of building it. A row's length is the type's highest level.
     */
    public static final int[][] UPGRADE_MINERAL = new int[][]{
            {0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400},
            {100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600},
            {100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600},
            {100, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800},
            {150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800},
            {150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400, 1228800, 2457600},
            {200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600, 819200, 1638400, 3276800},
            {200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400},
            {200, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400, 1228800, 2457600},
            {100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}};
    /**
     * Time for the same steps, by [type id][level], in tenths of a second: callers multiply by 100
     * for milliseconds.
     */
    public static final int[][] UPGRADE_TIME = new int[][]{
            {0, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600},
            {100, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400},
            {100, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400},
            {100, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600},
            {200, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600},
            {200, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400, 1228800, 2457600, 4915200},
            {200, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400, 1228800, 2457600, 4915200},
            {200, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600},
            {200, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400, 1228800, 2457600, 4915200},
            {100, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800}};

    /**
     * Building id of the job in progress, looked up with planet.getBuildings().get; -1 means no
     * job.
     */
    @TaggedFieldSerializer.Tag(10)
    private int targetBuildingId = -1;
    /**
     * Millisecond time at which the job in progress started; reset to 0 when it finishes.
     */
    @TaggedFieldSerializer.Tag(11)
    private long lastBuildTime;

    public ConstructionCore() {
        super(0);
    }

    /**
     * Every registered type but the command center, which a planet has only once.
     */
    public Array<Integer> getAvailableBuildings(Planet planet) {
        Array<Integer> types = new Array<Integer>();
        // Type ids run over the rows of the cost table, 0 to 9, so a type without a cost row is
        // never offered.
        for (int type = 0; type < UPGRADE_MINERAL.length; type++) {
            if (type != 0 && Building.getBuildingMap()[type] != null) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * Runs update first so a finished target frees the core. Only the first failing check writes
     * its message.
     */
    public boolean canBuild(Planet planet, Vector2 position, int typeId, long time, ActionMessage output) {
        update(time, planet, null);
        String message = null;
        CommandCenter commandCenter = planet.getCommandCenter();
        // A core at level 0 or below cannot work, and a recorded target means a job is still
        // running.
        if (upgradeLevel <= 0 || targetBuildingId != -1) {
            message = "The construction core is busy";
        } else if (!getAvailableBuildings(planet).contains(typeId, false)) {
            message = "This building is not available";
        } else if (planet.getBuildings().size >= commandCenter.getBuildingCountLimit()) {
            message = "Building limit reached. Upgrade the Command Center to build more.";
        } else if (position.dst(commandCenter.getPosition()) > commandCenter.getBuildingRadius()) {
            message = "Too far from the Command Center";
        } else if (planet.getMineral() < UPGRADE_MINERAL[typeId][0]) {
            message = "Not enough resource";
        } else {
            // A throwaway instance supplies the new type's radius; buildings clash when their
            // centres are closer than the sum of their radii, e.g. radii 40 and 30 need 70 apart.
            float radius = newBuilding(typeId).getRadius();
            // Slots are read by index up to capacity with nulls skipped, matching the id-based get
            // used for the target.
            for (int i = 0; i < planet.getBuildings().capacity(); i++) {
                Building building = planet.getBuildings().get(i);
                if (building != null && position.dst(building.getPosition()) < radius + building.getRadius()) {
                    message = "Too close to another building";
                }
            }
        }
        if (output != null) {
            output.message = message;
        }
        return message == null;
    }

    /**
     * Places a new building at level 0, pays its cost and makes it the target; a resource collector
     * takes from the nearest sphere object. Returns null when canBuild refuses.
     */
    public Building build(Planet planet, Vector2 position, int typeId, long time) {
        // A null output drops the refusal text; callers that need it call canBuild themselves
        // first.
        if (!canBuild(planet, position, typeId, time, null)) {
            return null;
        }
        Building building = newBuilding(typeId);
        building.setPosition(position.x, position.y);
        // Each sphere object from index 1 is compared with the one the collector currently points
        // at, switching only on a strictly shorter distance, so ties keep the earlier choice.
        if (building instanceof ResourceCollector) {
            for (int i = 1; i < planet.getSphereObjects().size; i++) {
                if (planet.getSphereObjects().get(i).getPosition().dst(position)
                        < planet.getSphereObjects().get(((ResourceCollector) building).getSphereObjectId()).getPosition().dst(position)) {
                    ((ResourceCollector) building).setSphereObjectId(i);
                }
            }
        }
        planet.addBuilding(building);
        planet.reduceMineral(UPGRADE_MINERAL[typeId][0]);
        // The new building's first step is timed by UPGRADE_TIME[type][0], e.g. 100 tenths = 10 s
        // for type 1, after which update raises it to level 1.
        targetBuildingId = building.getId();
        lastBuildTime = time;
        return building;
    }

    public boolean canUpgrade(Planet planet, Building building, long time, ActionMessage output) {
        update(time, planet, null);
        String message = null;
        if (upgradeLevel <= 0 || targetBuildingId != -1) {
            message = "The construction core is busy";
        } else if (building.isBuilding() || planet.isUpgrading(building.getId())) {
            message = "The building is under construction";
        } else if (building.getUpgradeLevel() >= UPGRADE_MINERAL[building.getTypeId()].length) {
            message = "The building is at its highest level";
        } else if (planet.getMineral() < UPGRADE_MINERAL[building.getTypeId()][building.getUpgradeLevel()]) {
            message = "Not enough resource";
        }
        if (output != null) {
            output.message = message;
        }
        return message == null;
    }

    public boolean upgrade(Planet planet, Building building, long time) {
        if (!canUpgrade(planet, building, time, null)) {
            return false;
        }
        // Payment happens now; the level is raised only by update once the time has passed.
        planet.reduceMineral(UPGRADE_MINERAL[building.getTypeId()][building.getUpgradeLevel()]);
        targetBuildingId = building.getId();
        lastBuildTime = time;
        return true;
    }

    /**
     * Raises the target one level once its time is up, and frees the core.
     */
    @Override
    public void update(long date, Planet p, Player player) {
        // Table times are tenths of a second, hence the factor 100L in long arithmetic: a job
        // started at t ms with 600 tenths finishes at t + 60 000.
        if (targetBuildingId != -1 && lastBuildTime + getTotalBuildingTime(p) * 100L <= date) {
            Building target = p.getBuildings().get(targetBuildingId);
            // getTotalBuildingTime read the level before this increment, so the time checked is
            // that of the step just finished.
            target.setUpgradeLevel(target.getUpgradeLevel() + 1);
            targetBuildingId = -1;
            lastBuildTime = 0;
        }
    }

    /**
     * The time of the target's current step, in tenths of a second.
     */
    public long getTotalBuildingTime(Planet planet) {
        // Only called while a target is set: update checks first, and the info window calls it
        // only for the core whose target is the shown building.
        Building target = planet.getBuildings().get(targetBuildingId);
        // The current level indexes the step in progress: a building at level 0 is timed by index
        // 0, its first build.
        return UPGRADE_TIME[target.getTypeId()][target.getUpgradeLevel()];
    }

    /**
     * Creates the building through its registered class's no-argument constructor; any failure,
     * including an unregistered or out-of-range type, becomes an IllegalArgumentException naming
     * the type.
     */
    private Building newBuilding(int typeId) {
        try {
            return Building.getBuildingMap()[typeId].newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("No building of type " + typeId, e);
        }
    }

    public int getTargetBuildingId() {
        return targetBuildingId;
    }

    public void setTargetBuildingId(int targetBuildingId) {
        this.targetBuildingId = targetBuildingId;
    }

    public long getLastBuildTime() {
        return lastBuildTime;
    }

    public void setLastBuildTime(long lastBuildTime) {
        this.lastBuildTime = lastBuildTime;
    }

    @Override
    public String getTextureName() {
        return "construction_core";
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public String getName() {
        return "Construction Core";
    }

    @Override
    public String getDescription() {
        return "The Construction Core builds new buildings and upgrades existing ones, one at a time. " +
                "Upgrade it to build and upgrade further.";
    }

    @Override
    public float getRadius() {
        return 40;
    }

    @Override
    public float getMaxHp() {
        // Indexed by the core's level, which the cost table caps at 15, the last index here.
        return MAX_HP[upgradeLevel];
    }
}
