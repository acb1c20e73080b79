/*
 * Factory building, type id 5, that queues recipe ids and turns them into units on its planet.
 * addProduction checks canAddProduction, pays the cost up front and appends the id; update
 * finishes items from the front once their build time has elapsed. lastUpdateTime is the front
 * item's build start: set when an item enters an empty queue, advanced by each finished build,
 * reset to 0 when the queue empties. Build times are multiplied by 100 to compare with dates.
 */
package com.ixralor.astrocraft.buildings;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.universe.Planet;

public class UnitFactory extends Building {

    public static final int[] MAX_HP = new int[]{300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 2400, 2800, 3200, 3600, 4000};
    /**
     * Largest recipe size per level, 16 entries (levels 0..15).
     */
    public static final int[] PRODUCTION_SIZE = new int[]{0, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Queue capacity per level, 17 entries (levels 0..16); level 0 allows none.
     */
    public static final int[] PRODUCTION_QUEUE_SIZE = new int[]{0, 3, 3, 4, 4, 5, 5, 6, 6, 8, 8, 10, 10, 12, 12, 15, 15};

    @TaggedFieldSerializer.Tag(11)
    private long lastUpdateTime;
    /**
     * Public and also returned by getProductionQueue, so outside code mutates this same array.
     */
    @TaggedFieldSerializer.Tag(10)
    public IntArray productionQueue = new IntArray(); //craft recipe ids waiting to be built

    /**
     * Position given to each unit that update creates.
     */
    @TaggedFieldSerializer.Tag(12)
    private Vector2 rallyPoint = new Vector2();

    public UnitFactory() {
        super(0);
    }

    /**
     *
     * @param date
     * @return the remaining build time of the first item in the queue,
     * or -100 if the queue is empty or that item's build time has already passed.
     */
    public long getTimeRemain(long date, Player player) {
        // Example: build time 5 and lastUpdateTime 1000 give an end of 1500; at date 1200 this
        // returns 300, and from 1500 on it stays -100.
        long timeRemain = -100;
        if (productionQueue.size > 0) {
            int recipeId = productionQueue.first();
            ProdCraftRecipe craftRecipe = player.getCraftRecipes().get(recipeId);
            if (craftRecipe.getBuildTime() * 100L + lastUpdateTime > date) {
                timeRemain = craftRecipe.getBuildTime() * 100L + lastUpdateTime - date;
            }
        }
        return timeRemain;
    }

    @Override
    public void update(long date, Planet p, Player player) {
        // Finishes as many front items as the date allows, each end counted from the previous end
        // rather than the current date, so builds chain back to back. Example: lastUpdateTime
        // 1000, build times 5 then 3, date 1900: ends 1500 and 1800 both pass, and the empty queue
        // resets lastUpdateTime to 0.
        while (productionQueue.size > 0) {
            int recipeId = productionQueue.first();
            ProdCraftRecipe craftRecipe = player.getCraftRecipes().get(recipeId);
            // A full supply limit stops the loop without moving lastUpdateTime, so the overdue
            // item finishes on the first update after room frees.
            if (craftRecipe.getBuildTime() * 100L + lastUpdateTime <= date && p.getUnits().size < p.getSupplyLimit()) {
                lastUpdateTime = lastUpdateTime + craftRecipe.getBuildTime() * 100L;
                p.addUnit(new PlayerUnit(recipeId, rallyPoint.x, rallyPoint.y, 0));
                productionQueue.removeIndex(0);
            } else {
                break;
            }
        }
        if (productionQueue.size == 0) {
            lastUpdateTime = 0;
        }
    }

    public boolean canAddProduction(Planet planet, int recipeId, ProdCraftRecipe craftRecipe, ActionMessage output) {
        boolean canAdd = false;

        // The first failing check wins and writes its message into output when output is not null,
        // in order: size, cost, construction, supply, queue space. Level 0 or a planet upgrade of
        // this building's id counts as construction.
        if (craftRecipe.getSize() > PRODUCTION_SIZE[upgradeLevel]) {
            if (output != null) {
                output.message = "The unit is too big. Upgrade factory to build bigger ship.";
            }
        } else if (craftRecipe.getCostM() > planet.getMineral() || craftRecipe.getCostG() > planet.getGas()) {
            if (output != null) {
                output.message = "Not enough resource";
            }
        } else if (upgradeLevel <= 0 || planet.isUpgrading(id)) {
            if (output != null) {
                output.message = "The factory is under construction";
            }
        } else if (planet.getUnits().size >= planet.getSupplyLimit()) {
            if (output != null) {
                output.message = "Units reach supply limit";
            }
        } else if (productionQueue.size >= PRODUCTION_QUEUE_SIZE[upgradeLevel]) {
            if (output != null) {
                output.message = "Queue is full";
            }
        } else {
            canAdd = true;
        }
        return canAdd;
    }

    public void addProduction(Planet planet, int recipeId, ProdCraftRecipe craftRecipe, long date) {
        // Passes no output, so a refused request returns silently with nothing charged.
        if (canAddProduction(planet, recipeId, craftRecipe, null)) {
            planet.setGas(planet.getGas() - craftRecipe.getCostG());
            planet.setMineral(planet.getMineral() - craftRecipe.getCostM());
            // Only an item entering an empty queue starts the clock here; later items start when
            // update finishes the one ahead.
            if (productionQueue.size == 0) {
                lastUpdateTime = date;
            }
            productionQueue.add(recipeId);
        }
    }
    /**
     *
     * @return the build time of the first item in the queue
     */
    public long getCurrentTotalBuildTime(Player player) {
        // Needs a non-empty queue; returns the raw recipe build time, not multiplied by 100.
        int recipeId = productionQueue.first();
        ProdCraftRecipe craftRecipe = player.getCraftRecipes().get(recipeId);
        return craftRecipe.getBuildTime();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String getTextureName() {
        return "factory";
    }

    @Override
    public int getTypeId() {
        return 5;
    }

    @Override
    public String getName() {
        return "Factory";
    }

    @Override
    public String getDescription() {
        return "The Factory makes your spaceship components and assembles your spaceships and defence units. " +
                "Upgrade the Factory to increase the building queue size and allow your to build bigger units.";
    }

    @Override
    public float getRadius() {
        return 40;
    }

    @Override
    public float getMaxHp() {
        return MAX_HP[upgradeLevel];
    }

    public int getUnitLeft() {
        return productionQueue.size;
    }

    public int getProductionCapacity() {
        return PRODUCTION_QUEUE_SIZE[upgradeLevel];
    }

    public IntArray getProductionQueue() {
        return productionQueue;
    }
}
