/*
 * Research lab, type id 6, that runs one research at a time. researchItem checks canResearchItem,
 * then records the start time and id and deducts the gas cost; update later marks the research
 * done on the planet once its duration has passed and returns the lab to idle. A lastUpdateTime of
 * 0 means idle, so it doubles as the busy flag.
 */
package com.ixralor.astrocraft.buildings;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.ResearchConstant;
import com.ixralor.astrocraft.universe.Planet;

public class TechLab extends Building {

    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    @TaggedFieldSerializer.Tag(10)
    private int researchId;
    @TaggedFieldSerializer.Tag(11)
    private long lastUpdateTime = 0;

    public TechLab() {
        super(0);
    }

    public int getResearchId() {
        return researchId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Calls update first so a research that has just run out completes before the check, letting
     * the lab count as idle and that research as a met prerequisite. Then all must hold: lab idle,
     * research known, not yet researched, lab level at least research.buildingLevel, prerequisite
     * -1 or done, gas at least the cost.
     */
    public boolean canResearchItem(long time, Planet planet, int researchId) {
        update(time, planet, null);
        ResearchConstant instance = ResearchConstant.getInstance();
        ResearchConstant.Research research = instance.getResearchById(researchId);
        return lastUpdateTime == 0 && research != null && !planet.getResearchItem(researchId) && research.buildingLevel <= getUpgradeLevel() &&
                (research.prerequisiteId == -1 || planet.getResearchItem(research.prerequisiteId)) && planet.getGas() >= research.cost;
    }

    public void researchItem(long time, Planet planet, int researchId) {
        if (canResearchItem(time, planet, researchId)) {
            ResearchConstant instance = ResearchConstant.getInstance();
            ResearchConstant.Research research = instance.getResearchById(researchId);
            lastUpdateTime = time;
            this.researchId = researchId;
            planet.reduceGas(research.cost);
        }
    }

    @Override
    public void update(long time, Planet planet, Player player) {
        ResearchConstant instance = ResearchConstant.getInstance();
        // Completion needs time strictly past start plus duration; researchId becomes -1 once the
        // planet flag is set.
        if (lastUpdateTime != 0 && lastUpdateTime + instance.getResearchById(researchId).duration < time) {
            planet.setResearch(researchId, true);
            lastUpdateTime = 0;
            researchId = -1;
        }
    }

    /**
     * Reads the duration of whatever research researchId currently holds.
     */
    public long getTotalResearchTime() {
        return ResearchConstant.getInstance().getResearchById(researchId).duration;
    }

    @Override
    public String getTextureName() {
        return "tech_lab";
    }

    @Override
    public int getTypeId() {
        return 6;
    }

    @Override
    public String getName() {
        return "Tech Lab";
    }

    @Override
    public String getDescription() {
        return "The Tech Lab provides technology support for unit design. Upgrade unit component in Tech Lab " +
                "to build more powerful spaceships and defence units";
    }

    @Override
    public float getRadius() {
        return 30;
    }

    @Override
    public float getMaxHp() {
        return MAX_HP[upgradeLevel];
    }
}
