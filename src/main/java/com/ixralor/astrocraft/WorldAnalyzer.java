/*
 * Scores a battle on a defended planet by comparing the defending faction (index 1) against its
 * state at the start. Call setWorld first to find the command center and storages, then
 * startBattle to record starting totals and the start tick. Calling testWorld repeatedly then
 * refreshes the current values and decides whether the battle has ended and who won. getStatus
 * computes the current hp, resource and star values that the getters return.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.buildings.GasStorage;
import com.ixralor.astrocraft.buildings.MineralStorage;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.utils.Math2D;

public class WorldAnalyzer {
    public static final float RESOURCE_FROM_STORAGE = 0.5f;
    /**
     * 10800 ticks, which at World.WORLD_TICK of 1/60 s is 180 seconds.
     */
    public static final long BATTLE_TIME = 3 * 60 * 60;
    private World world;
    private Planet defendPlanet;
    private BuildingUnit commandCenter;
    private int totalBuildingHP;
    private int totalUnitHP;
    private int totalMineral;
    private int totalGas;
    private int currentBuildingHP;
    private int currentUnitHP;
    private int currentMineral;
    private int currentGas;
    private Array<BuildingUnit> mineralStorages;
    private Array<BuildingUnit> gasStorages;

    boolean isEnd;
    long startTick = 0;
    boolean isWin;
    int star = 0;

    public WorldAnalyzer(Planet defendPlanet) {
        this.defendPlanet = defendPlanet;
        mineralStorages = new Array<BuildingUnit>();
        gasStorages = new Array<BuildingUnit>();
    }


    private void getStatus() {
        currentMineral = 0;
        currentGas = 0;
        currentUnitHP = 0;
        currentBuildingHP = 0;

        // Only the defender's units count, with building and craft-unit hp summed separately.
        for (Unit unit : world.getUnits().get(1)) {
            if (unit instanceof BuildingUnit) currentBuildingHP += unit.getHp();
            if (unit instanceof CraftUnit) currentUnitHP += unit.getHp();
        }


        for (BuildingUnit building : mineralStorages) {
            MineralStorage mineralStorage = (MineralStorage) building.getBuilding();
            // Each storage yields its hp fraction times its share of the planet's mineral limit
            // times the planet's mineral times RESOURCE_FROM_STORAGE; e.g. a full-hp storage with
            // limit 500 on a planet with limit 2000 and 1000 mineral gives 1 × 500/2000 × 1000 ×
            // 0.5 = 125.
            currentMineral += (building.getHp() / building.getMaxHp()) * mineralStorage.getMineralLimit() / (float) defendPlanet.getMineralLimit() * defendPlanet.getMineral() * RESOURCE_FROM_STORAGE;
        }
        for (BuildingUnit building : gasStorages) {
            GasStorage gasStorage = (GasStorage) building.getBuilding();
            currentGas += (building.getHp() / building.getMaxHp()) * gasStorage.getGasLimit() / (float) defendPlanet.getGasLimit() * defendPlanet.getGas() * RESOURCE_FROM_STORAGE;
        }
        // While the command center stands, half of the planet's gas and mineral is added on top of
        // the storage shares.
        if (commandCenter.getHp() > 0) {
            currentGas += defendPlanet.getGas() * RESOURCE_FROM_STORAGE;
            currentMineral += defendPlanet.getMineral() * RESOURCE_FROM_STORAGE;
        }

        // Each condition adds one star, so star ranges from 0 to 5; e.g. buildings below half, all
        // units dead and the command center standing gives 1 + 0 + 1 + 1 + 0 = 3.
        star = 0;
        if (currentBuildingHP < totalBuildingHP / 2f) star++;
        if (currentBuildingHP <= 0) star++;
        if (currentUnitHP < totalUnitHP / 2f) star++;
        if (currentUnitHP <= 0) star++;
        if (commandCenter.getHp() <= 0) star++;
    }

    public void setWorld(World world) {
        this.world = world;
        // Clearing keeps a second setWorld from holding storages of an earlier world;
        // commandCenter is only replaced if the new world has one.
        this.mineralStorages.clear();
        this.gasStorages.clear();
        for (Unit building : world.getUnits().get(1)) {
            if (building instanceof BuildingUnit) {

                if (((BuildingUnit) building).getBuilding() instanceof CommandCenter)
                    commandCenter = (BuildingUnit) building;
                if (((BuildingUnit) building).getBuilding() instanceof MineralStorage)
                    mineralStorages.add((BuildingUnit) building);
                if (((BuildingUnit) building).getBuilding() instanceof GasStorage)
                    gasStorages.add((BuildingUnit) building);
            }
        }

    }

    public void startBattle() {
        // updateProperties runs before the totals are read, so totalMineral and totalGas come from
        // the planet's refreshed values.
        defendPlanet.updateProperties();
        getStatus();

        totalBuildingHP = currentBuildingHP;
        totalUnitHP = currentUnitHP;
        totalMineral = defendPlanet.getMineral();
        totalGas = defendPlanet.getGas();

        startTick = world.getTickCount();
    }

    public void testWorld() {
        // Read before getStatus; when exactly BATTLE_TIME ticks have passed it is 0, so the time
        // limit ends the battle only on a later tick.
        long tickLeft = getTickLeft();

        getStatus();


        // The battle ends when either side has no units left or time has run out; the attacker wins
        // only if the command center is destroyed.
        if (world.getUnits().get(0).size == 0 || world.getUnits().get(1).size == 0 || tickLeft < 0) {
            // Nothing in this class sets isEnd back to false.
            isEnd = true;
            if (commandCenter.getHp() <= 0) isWin = true;
            else isWin = false;
        }
    }

    private long getTickLeft() {
        return BATTLE_TIME - (world.getTickCount() - startTick);
    }

    public long getMillisLeft() {
        // Converts ticks to seconds through WORLD_TICK, then scales by Math2D.S_TO_MS_L; e.g. 600
        // ticks left is 10 seconds before scaling.
        return (long) (getTickLeft() * Math2D.S_TO_MS_L * World.WORLD_TICK);
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int getTotalBuildingHP() {
        return totalBuildingHP;
    }

    public int getTotalUnitHP() {
        return totalUnitHP;
    }

    public int getTotalMineral() {
        return totalMineral;
    }

    public int getTotalGas() {
        return totalGas;
    }

    public int getCurrentBuildingHP() {
        return currentBuildingHP;
    }

    public int getCurrentUnitHP() {
        return currentUnitHP;
    }

    public int getCurrentMineral() {
        return currentMineral;
    }

    public int getCurrentGas() {
        return currentGas;
    }

    public boolean isWin() {
        return isWin;
    }

    public int getStar() {
        return star;
    }
}
