/*
 * Runs battles with no window or drawing. A headless application and a GL20 proxy are set up once;
 * then WorldBuilder places a defended planet and attacking units into a World, and WorldAnalyzer
 * judges the outcome. One test ticks the world to the end and checks the win and the stars, one
 * checks where a troop starts, and one checks the stars earned from damage alone.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.UniverseLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

public class BattleTest {
    @BeforeAll
    public static void startGdx() {
        // Each is created only when absent, so an application or GL already set up is kept.
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
        // No GL here: every call answers zero, so textures and skins load without drawing.
        if (Gdx.gl == null) Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[]{GL20.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == float.class ? 0f : null);
    }

    /** A laser ship: turret base with its turret, armor, battery, generator and thruster. */
    public static Player playerWithRecipe(long id) {
        Player player = new Player();
        player.setId(id);
        player.setUsername("player" + id);
        player.getCraftRecipes().add(new ProdCraftRecipe(new CraftRecipe()
                .add(0, 0, 0, 112).add(0, 0, 0, 128).add(2, 0, 0, 0).add(2, 1, 0, 16)
                .add(0, 2, 0, 48).add(1, 2, 0, 64).finish()));
        return player;
    }

    /** Planet 2 with its command center and one ship at home, built into the world as faction 1. */
    static Planet defendedPlanet(World world) throws Exception {
        Planet defendPlanet = new Planet();
        defendPlanet.setId(2);
        defendPlanet.setLocation(new UniverseLocation());
        CommandCenter commandCenter = new CommandCenter();
        commandCenter.setUpgradeLevel(1);
        defendPlanet.addBuilding(commandCenter);
        Troop home = new Troop();
        home.setStartPlanet(2);
        home.setEndPlanet(2);
        defendPlanet.getTroops().add(home);
        // The defender's unit uses recipe 0, the player's only recipe, at (100, 0).
        defendPlanet.addUnit(new PlayerUnit(0, 100, 0, 0));
        // Builds the planet as faction 1, the defending side; attackers are built as faction 0.
        WorldBuilder.buildPlanet(1, world, playerWithRecipe(2), defendPlanet);
        return defendPlanet;
    }

    @Test
    void fleetDestroysTheDefenceAndWins() throws Exception {
        Player attacker = playerWithRecipe(1);
        Planet attackPlanet = new Planet();
        for (int i = 0; i < 4; i++) {
            attackPlanet.getUnits().add(new PlayerUnit(0, 0, 0, 0));
        }

        World world = new World();
        Planet defendPlanet = defendedPlanet(world);
        // Faction 1 starts with two entries in the world, and the battle must remove both for the
        // win.
        assertEquals(2, world.getUnits().get(1).size);
        WorldAnalyzer analyzer = new WorldAnalyzer(defendPlanet);
        analyzer.setWorld(world);
        for (int i = 0; i < 4; i++) {
            // Four attackers line up at x = -400 with y at 0, 40, 80 and 120, all on the player's
            // first recipe.
            WorldBuilder.buildUnit(world, 0, attacker, i, attackPlanet.getUnits().get(i), -400, i * 40, 0);
        }
        analyzer.startBattle();
        // Each tick is judged at once by testWorld, and the loop ends when isEnd reports the
        // battle over.
        while (!analyzer.isEnd()) {
            world.tick();
            analyzer.testWorld();
        }

        // The battle must end by destroying the defence, not by reaching the time limit.
        assertTrue(world.getTickCount() < WorldAnalyzer.BATTLE_TIME, "ended before the time ran out");
        assertTrue(analyzer.isWin());
        assertEquals(0, world.getUnits().get(1).size);
        assertEquals(2, world.getDestroyedUnits().get(1).size);
        assertEquals(5, analyzer.getStar());
    }

    @Test
    void aTroopSetsOutFromItsDepartPoint() throws Exception {
        Planet startPlanet = new Planet();
        Troop troop = new Troop();
        startPlanet.getTroops().add(troop);
        startPlanet.addUnit(new PlayerUnit(0, 100, 50, 90));
        World world = new World();
        WorldBuilder.buildTroop(0, new Vector2(-400, 20), world, playerWithRecipe(1), startPlanet, troop);

        // The troop is placed at the depart point given to buildTroop, not at its stored (100,
        // 50), and its stored rotation of 90 gives way to 0.
        assertEquals(new Vector2(-400, 20), world.getUnits().get(0).first().getPosition());
        assertEquals(0, world.getUnits().get(0).first().getRotation());
    }

    @Test
    void damageThatDestroysNothingStillEarnsStars() throws Exception {
        World world = new World();
        WorldAnalyzer analyzer = new WorldAnalyzer(defendedPlanet(world));
        analyzer.setWorld(world);
        analyzer.startBattle();
        // Sets hp directly without ticking, so the stars come only from testWorld's reading of the
        // damage.
        for (Unit unit : world.getUnits().get(1)) unit.hp = unit.getMaxHp() / 4;
        analyzer.testWorld();

        assertEquals(2, analyzer.getStar(), "buildings under half, units under half");
    }
}
