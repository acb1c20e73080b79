/*
 * Holds one mission's remaining mineral and gas and its best star rating, with a Kryo tag on each
 * field. A per-mission table supplies the starting resources for each mission index.
 */
package com.ixralor.astrocraft;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;

public class MissionData {

    public static final long MISSION_COUNT = 10;
    /**
     * One row per mission, indexed as in MissionData(int): column 0 is mineral and column 1 is
     * gas. Its ten rows match MISSION_COUNT.
     */
    public static final int[][] RESOURCES = {
            {200, 200},
            {300, 300},
            {400, 400},
            {500, 500},
            {600, 600},
            {800, 800},
            {1000, 1000},
            {1300, 1300},
            {1600, 1600},
            {2000, 2000},
            };

    public static final long MISSION_PLANET_START_ID = 4294967296L;
    public static final long MISSION_PLAYER_ID = 4294967296L;

    @TaggedFieldSerializer.Tag(0)
    private int mineralLeft;
    @TaggedFieldSerializer.Tag(1)
    private int gasLeft;
    @TaggedFieldSerializer.Tag(2)
    private int bestStar;

    public MissionData(int missionIndex) {
        // Index 3, for example, starts with 500 mineral and 500 gas. An index outside 0 to 9
        // throws ArrayIndexOutOfBoundsException.
        this(RESOURCES[missionIndex][0], RESOURCES[missionIndex][1]);
    }

    public MissionData(int mineral, int gas) {
        this.mineralLeft = mineral;
        this.gasLeft = gas;
        // A new mission starts with no stars.
        this.bestStar = 0;
    }

    public int getMineralLeft() {
        return mineralLeft;
    }

    public void setMineralLeft(int mineralLeft) {
        this.mineralLeft = mineralLeft;
    }

    public int getGasLeft() {
        return gasLeft;
    }

    public void setGasLeft(int gasLeft) {
        this.gasLeft = gasLeft;
    }

    public int getBestStar() {
        return bestStar;
    }

    public void setBestStar(int bestStar) {
        this.bestStar = bestStar;
    }
}
