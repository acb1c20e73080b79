/*
 * Runs a level-1 resource collector beside a level-1 mineral storage and a level-0 gas storage. It
 * checks the minerals and gas that Planet.update pays out over time and that the totals stop at
 * the storage limits.
 */
package com.ixralor.astrocraft.buildings;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ResourceCollectorTest {
    /**
     * One hour in the time units Planet.update takes, at 100 per second.
     */
    static final long HOUR = 3600 * 100L;

    @Test
    void collectsOverTimeUpToTheStorages() {
        Planet planet = new Planet();
        planet.getSphereObjects().add(new SphereObject(0, new Vector2(0, 200), 50, 1, 100, 100));
        MineralStorage mineralStorage = new MineralStorage();
        mineralStorage.setUpgradeLevel(1);
        planet.addBuilding(mineralStorage);
        planet.addBuilding(new GasStorage());
        ResourceCollector collector = new ResourceCollector();
        collector.setUpgradeLevel(1);
        planet.addBuilding(collector);

        planet.update(HOUR, null);
        planet.update(2 * HOUR, null);
        assertEquals(0, planet.getMineral(), "five units are not paid out yet");
        planet.update(4 * HOUR, null);
        assertEquals(15, planet.getMineral());
        assertEquals(15, planet.getGas());

        // After 400 hours each total is capped by its storage, indexed by that storage's level:
        // MINERAL_LIMIT[1] and GAS_LIMIT[0].
        planet.update(400 * HOUR, null);
        assertEquals(MineralStorage.MINERAL_LIMIT[1], planet.getMineral());
        assertEquals(GasStorage.GAS_LIMIT[0], planet.getGas());
    }
}
