/*
 * Runs research in a level-1 TechLab on a planet with 150 gas. It checks the gas charged at the
 * start, that a busy lab refuses more, when the result shows in the planet's research flags, and
 * the refusals that follow.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.ResearchConstant;
import com.ixralor.astrocraft.universe.Planet;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TechLabTest {
    static final int ROCKET_TURRET = 129;
    static final int TURRET_BASE_180 = 114;

    @Test
    void researchRunsOneAtATimeUntilItIsDone() {
        Planet planet = new Planet();
        TechLab lab = new TechLab();
        lab.setUpgradeLevel(1);
        planet.addBuilding(lab);
        planet.setGas(150);
        long duration = ResearchConstant.getInstance().getResearchById(ROCKET_TURRET).duration;

        assertFalse(lab.canResearchItem(10, planet, 117), "needs a higher lab level");
        lab.researchItem(10, planet, ROCKET_TURRET);
        // Starting item 129 takes 100 of the 150 gas.
        assertEquals(50, planet.getGas());
        planet.setGas(1000);
        assertFalse(lab.canResearchItem(20, planet, TURRET_BASE_180), "the lab is busy");

        // The research duration is used unscaled here: at start + duration the item is not done
        // yet, and one tick later it is.
        planet.update(10 + duration, null);
        assertFalse(planet.getResearchItem(ROCKET_TURRET));
        planet.update(11 + duration, null);
        assertTrue(planet.getResearchItem(ROCKET_TURRET));
        assertFalse(lab.canResearchItem(20 + duration, planet, ROCKET_TURRET), "already done");
        assertTrue(lab.canResearchItem(20 + duration, planet, TURRET_BASE_180));
        planet.setGas(99);
        // Item 114 passed with 1000 gas but is refused with 99, so its cost is above 99.
        assertFalse(lab.canResearchItem(20 + duration, planet, TURRET_BASE_180), "not enough gas");
    }
}
