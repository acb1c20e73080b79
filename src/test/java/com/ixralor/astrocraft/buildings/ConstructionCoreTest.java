/*
 * Checks ConstructionCore on a planet with a level-1 command center, a level-1 core at (120, 0),
 * 500 minerals and one sphere object. One test builds a resource collector and then upgrades it
 * while Planet.update advances time. The other reads each refusal message that canBuild and
 * canUpgrade leave in an ActionMessage. Minerals are charged when work starts, and the new level
 * appears only once update reaches the end time.
 */
package com.ixralor.astrocraft.buildings;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ConstructionCoreTest {
    Planet planet;
    ConstructionCore core;
    /**
     * Each refusal below is read from this one object right after the call that set it.
     */
    ActionMessage message = new ActionMessage();

    @BeforeEach
    void setUp() {
        planet = new Planet();
        CommandCenter commandCenter = new CommandCenter();
        commandCenter.setUpgradeLevel(1);
        planet.addBuilding(commandCenter);
        core = new ConstructionCore();
        core.setUpgradeLevel(1);
        core.setPosition(120, 0);
        planet.addBuilding(core);
        planet.setMineral(500);
        planet.getSphereObjects().add(new SphereObject(0, new Vector2(0, 200), 50, 1, 100, 100));
    }

    @Test
    void buildsThenUpgradesOverTime() {
        long time = 1000;
        // A level-1 core on this planet offers nine building types.
        assertEquals(9, core.getAvailableBuildings(planet).size);
        assertTrue(core.canBuild(planet, new Vector2(0, 120), ResourceCollector.TYPE_ID, time, message));
        Building collector = core.build(planet, new Vector2(0, 120), ResourceCollector.TYPE_ID, time);
        assertTrue(collector.isBuilding());
        // Starting the build takes 100 of the 500 minerals at once, and the core keeps the new
        // building's id as its target until the build finishes.
        assertEquals(400, planet.getMineral());
        assertEquals(collector.getId(), core.getTargetBuildingId());
        assertTrue(planet.isUpgrading(collector.getId()));

        // Durations in UPGRADE_TIME are multiplied by 100 to match the time passed to update. One
        // tick before the end the collector is still level 0; at exactly the end it reaches level
        // 1 and the core's target goes back to -1.
        long done = time + ConstructionCore.UPGRADE_TIME[3][0] * 100L;
        planet.update(done - 1, null);
        assertEquals(0, collector.getUpgradeLevel());
        planet.update(done, null);
        assertEquals(1, collector.getUpgradeLevel());
        assertEquals(-1, core.getTargetBuildingId());

        assertTrue(core.upgrade(planet, collector, done));
        // An upgrade toward level 2 charges column 1 of the same row.
        assertEquals(400 - ConstructionCore.UPGRADE_MINERAL[3][1], planet.getMineral());
        planet.update(done + ConstructionCore.UPGRADE_TIME[3][1] * 100L, null);
        assertEquals(2, collector.getUpgradeLevel());
    }

    @Test
    void refusesWithTheReason() {
        assertFalse(core.canBuild(planet, new Vector2(0, 400), 3, 0, message));
        assertEquals("Too far from the Command Center", message.message);
        assertFalse(core.canBuild(planet, new Vector2(100, 0), 3, 0, message));
        assertEquals("Too close to another building", message.message);
        assertFalse(core.canBuild(planet, new Vector2(0, 120), 0, 0, message));
        assertEquals("This building is not available", message.message);
        planet.setMineral(50);
        assertFalse(core.canBuild(planet, new Vector2(0, 120), 3, 0, message));
        assertEquals("Not enough resource", message.message);
        assertFalse(core.canUpgrade(planet, core, 0, message));
        assertEquals("Not enough resource", message.message);
        // build returns null in a case where canBuild refuses.
        assertNull(core.build(planet, new Vector2(0, 120), 3, 0));

        planet.setMineral(500);
        Building storage = core.build(planet, new Vector2(0, 120), 1, 10);
        // While the storage started at time 10 is under way, the core refuses a second job.
        assertFalse(core.canBuild(planet, new Vector2(0, -120), 3, 10, message));
        assertEquals("The construction core is busy", message.message);
        // This second core is never added to the planet and is not busy, so the later refusals can
        // be reached.
        ConstructionCore second = new ConstructionCore();
        second.setUpgradeLevel(1);
        assertFalse(second.canUpgrade(planet, storage, 10, message));
        assertEquals("The building is under construction", message.message);

        // A level equal to the row length is past the last cost column, so even a million minerals
        // cannot buy another level.
        planet.getBuildings().get(0).setUpgradeLevel(ConstructionCore.UPGRADE_MINERAL[0].length);
        planet.setMineral(1000000);
        assertFalse(second.canUpgrade(planet, planet.getBuildings().get(0), 10, message));
        assertEquals("The building is at its highest level", message.message);

        planet.getBuildings().get(0).setUpgradeLevel(1);
        // Radars fill the planet up to the building count limit of a level-1 command center.
        while (planet.getBuildings().size < CommandCenter.BUILDING_COUNT_LIMIT[1]) {
            planet.addBuilding(new Radar());
        }
        assertFalse(second.canBuild(planet, new Vector2(-120, 0), 3, 10, message));
        assertEquals("Building limit reached. Upgrade the Command Center to build more.", message.message);
    }
}
