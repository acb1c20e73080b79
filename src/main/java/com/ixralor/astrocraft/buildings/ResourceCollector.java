/*
 * Collector building, type id 3, that pays gas and mineral into its planet from the sphere object
 * at sphereObjectId. Each update turns elapsed date units into hours and credits each resource at
 * that object's generation rate times the level ratio.
 */
package com.ixralor.astrocraft.buildings;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

public class ResourceCollector extends Building {

    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    public static int TYPE_ID = 3;
    /**
     * Output multiplier per level, 12 entries (levels 0..11); level 0 is 0, so a level-0 collector
     * never passes the payout threshold.
     */
    public static final float[] RESOURCE_RATIO = new float[]{0f, 0.05f, 0.08f, 0.11f, 0.15f, 0.20f, 0.25f, 0.35f, 0.45f, 0.6f, 0.75f, 1.0f};
    @TaggedFieldSerializer.Tag(10)
    private int sphereObjectId;
    @TaggedFieldSerializer.Tag(11)
    private long lastUpdateTime;
    public int getSphereObjectId() {
        return sphereObjectId;
    }

    public void setSphereObjectId(int sphereObjectId) {
        this.sphereObjectId = sphereObjectId;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public float getRadius() {
        return 30;
    }

    /**
     * A zero lastUpdateTime only records the date, so the first call starts the clock without
     * paying. Later calls pay only after more than 6000 units and when both amounts exceed 10;
     * otherwise lastUpdateTime stays put so elapsed time keeps building up. Example: gas rate 100
     * at level 1 (0.05) after 720000 units gives hour 2 and gas 10, not above 10, so nothing is
     * paid yet.
     */
    @Override
    public void update(long date, Planet p, Player player) {
        if (lastUpdateTime != 0) {
            float hour = (date - lastUpdateTime) / (3600 * 100f);

            if (date - lastUpdateTime > 6000 && p.getSphereObjects().get(sphereObjectId).getGasGen()*RESOURCE_RATIO[upgradeLevel]*hour>10 && p.getSphereObjects().get(sphereObjectId).getMineralGen()*RESOURCE_RATIO[upgradeLevel]*hour>10) {
                p.addGas(p.getSphereObjects().get(sphereObjectId).getGasGen()*RESOURCE_RATIO[upgradeLevel]*hour);
                p.addMineral(p.getSphereObjects().get(sphereObjectId).getMineralGen()*RESOURCE_RATIO[upgradeLevel]*hour);
                lastUpdateTime = date;
            }
        } else {
            lastUpdateTime = date;
        }
    }

    @Override
    public String getTextureName() {
        return "resource_collector";
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public String getName() {
        return "Resource Collector";
    }

    @Override
    public String getDescription() {
        return "The Resource Collector collect crystal, gas and metal from a planet. Upgrade the collector to" +
                " increase the production rate.";
    }

    @Override
    public float getMaxHp() {
        return MAX_HP[upgradeLevel];
    }

    public ResourceCollector() {
        super();
    }
}
