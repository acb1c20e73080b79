/*
 * Holds the fixed research table as a lazily created shared instance, with each Research stored at
 * the array index equal to its id. getResearchById returns null for ids past the end of the table
 * and for empty slots. getAvailableResearches collects the ids whose required building level is at
 * most the given one. Every entry shown unlocks the component whose id matches its own.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.utils.IntArray;

public class ResearchConstant {
    /**
     * The slot index is the research id, so ids must stay below 256; most slots are empty.
     */
    private final Research[] researchesById = new Research[256];

    /**
     * Plain record of one research: its duration, cost, the building level needed to offer it,
     * display data and the component it unlocks.
     */
    public static class Research {
        public int id;
        public String name;
        public long duration;
        public int cost;
        public int prerequisiteId;
        public int buildingLevel;
        public String textureName;
        public String desc;
        public int unlockComponentId;

        public Research(int id, String name, long duration, int cost, int prerequisiteId, int buildingLevel, String textureName, String desc, int unlockComponentId) {
            this.id = id;
            this.name = name;
            this.duration = duration;
            this.cost = cost;
            this.prerequisiteId = prerequisiteId;
            this.buildingLevel = buildingLevel;
            this.textureName = textureName;
            this.desc = desc;
            this.unlockComponentId = unlockComponentId;
        }
    }

    private static ResearchConstant researchConstant = null;

    private ResearchConstant() {
        // Init all constants
        researchesById[113] = new Research(113, "Turret Base 120", 5000, 100, -1, 0, "turret_base_120", "Missile turret fires projectiles chasing enemy.", 113);
        researchesById[114] = new Research(114, "Turret Base 180", 5000, 100, -1, 1, "turret_base_180", "Missile turret fires projectiles chasing enemy.", 114);
        researchesById[115] = new Research(115, "Turret Base 270", 5000, 100, -1, 2, "turret_base_270", "Missile turret fires projectiles chasing enemy.", 115);
        researchesById[116] = new Research(116, "Turret Base 360", 5000, 100, -1, 3, "turret_base_360", "Missile turret fires projectiles chasing enemy.", 116);
        researchesById[117] = new Research(117, "Turret Base 10", 5000, 100, -1, 4, "turret_base_360", "Missile turret fires projectiles chasing enemy.", 117);
        researchesById[129] = new Research(129, "Rocket Turret", 5000, 100, -1, 0, "rocket_turret", "Missile turret fires projectiles chasing enemy.", 129);
        researchesById[130] = new Research(130, "Plasma Turret", 5000, 100, -1, 0, "plasma_turret", "Missile turret fires projectiles chasing enemy.", 130);
        researchesById[132] = new Research(132, "Missile Turret", 5000, 100, -1, 0, "missile_turret", "Missile turret fires projectiles chasing enemy.", 132);
        researchesById[133] = new Research(133, "Point Defence Turret", 5000, 100, -1, 0, "pd_turret", "Missile turret fires projectiles chasing enemy.", 133);//安防炮
    }

    public Research getResearchById(int id) {
        return (id < researchesById.length) ? researchesById[id] : null;
    }

    /**
     * Walks ids in ascending order, so the result comes out sorted. Example: level 1 returns 113,
     * 114, 129, 130, 132 and 133, because 115 to 117 need levels 2 to 4.
     */
    public IntArray getAvailableResearches(int buildingLevel) {
        IntArray array = new IntArray();
        for (int i = 0; i < researchesById.length; ++i) {
            if (researchesById[i] != null) {
                if (researchesById[i].buildingLevel <= buildingLevel) {
                    array.add(i);
                }
            }
        }
        return array;
    }

    /**
     * Built on the first call and reused afterwards.
     */
    public static ResearchConstant getInstance() {
        if (researchConstant == null) {
            researchConstant = new ResearchConstant();
        }
        return researchConstant;
    }
}
