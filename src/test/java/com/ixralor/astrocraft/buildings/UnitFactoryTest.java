/*
 * Uses BattleTest's player and its one ship design to drive a UnitFactory on a planet with a
 * supply depot. One test queues two ships and watches Planet.update deliver them into the planet's
 * first troop. The other reads each refusal message that canAddProduction gives.
 */
package com.ixralor.astrocraft.buildings;

import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.BattleTest;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.universe.Planet;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UnitFactoryTest {

    @Test
    void queuedShipsComeOutOverTimeIntoTheHomeTroop() {
        Player player = BattleTest.playerWithRecipe(1);
        ProdCraftRecipe ship = player.getCraftRecipes().get(0);
        Planet planet = new Planet();
        planet.getTroops().add(new Troop());
        SupplyDepot depot = new SupplyDepot();
        planet.addBuilding(depot);
        UnitFactory factory = new UnitFactory();
        factory.setUpgradeLevel(1);
        planet.addBuilding(factory);
        // This is exactly enough for two ships; updateProperties runs after the buildings are in
        // place and before the factory is used.
        planet.setMineral(ship.getCostM() * 2);
        planet.setGas(ship.getCostG() * 2);
        planet.updateProperties();

        factory.addProduction(planet, 0, ship, 1000);
        factory.addProduction(planet, 0, ship, 1500);
        assertEquals(0, planet.getMineral(), "paid when queued");
        assertEquals(2, factory.getUnitLeft());

        // Build time is multiplied by 100 into update's time units, so the first ship is due at
        // 1000 + buildTime * 100; one tick earlier no unit exists.
        long built = 1000 + ship.getBuildTime() * 100L;
        planet.update(built - 1, player);
        assertEquals(0, planet.getUnits().size);
        // One more build time later both ships are out, each in the planet's units and in troop 0,
        // and nothing is left in the queue.
        planet.update(built + ship.getBuildTime() * 100L, player);
        assertEquals(2, planet.getUnits().size);
        assertEquals(2, planet.getTroops().get(0).getUnits().size);
        assertEquals(0, factory.getUnitLeft());
    }

    @Test
    void refusesWithTheReason() {
        Player player = BattleTest.playerWithRecipe(1);
        ProdCraftRecipe ship = player.getCraftRecipes().get(0);
        Planet planet = new Planet();
        planet.addBuilding(new SupplyDepot());
        UnitFactory factory = new UnitFactory();
        planet.addBuilding(factory);
        planet.updateProperties();
        ActionMessage message = new ActionMessage();

        // At level 0 the size check fails before resources are looked at; at level 1 the empty
        // planet then fails on resources.
        assertFalse(factory.canAddProduction(planet, 0, ship, message));
        assertEquals("The unit is too big. Upgrade factory to build bigger ship.", message.message);
        factory.setUpgradeLevel(1);
        assertFalse(factory.canAddProduction(planet, 0, ship, message));
        assertEquals("Not enough resource", message.message);
        planet.setMineral(1000);
        planet.setGas(1000);
        // Filling the queue to PRODUCTION_QUEUE_SIZE[1] entries, the limit for a level-1 factory,
        // makes the next add fail as full.
        for (int i = 0; i < UnitFactory.PRODUCTION_QUEUE_SIZE[1]; i++) {
            factory.addProduction(planet, 0, ship, 1);
        }
        assertFalse(factory.canAddProduction(planet, 0, ship, message));
        assertEquals("Queue is full", message.message);
    }
}
