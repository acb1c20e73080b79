package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.BattleTest;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.universe.Planet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;

class TroopsWindowTest {
    @BeforeAll
    static void loadAssets() {
        // Borrows the tutorial test's setup, so Gdx, VisUI and Resources are ready before a window
        // is built.
        TutorialTest.loadAssets();
    }

    @Test
    void attackStaysHiddenUntilTheTroopArrives() {
        // Five seconds out: a clock read as a float, whose step is minutes at today's time, saw
        // the troop as arrived.
        long arrival = TimeUtils.millis() + 5000;
        Troop troop = new Troop();
        // Leaving 10 s before arrival with a 10 s duration puts the troop halfway, 5 s from
        // landing.
        troop.setDepartTime(arrival - 10000);
        troop.setDuration(10000);
        Planet home = new Planet();
        home.getTroops().add(troop);
        TroopsWindow window = new TroopsWindow(new AstroCraft("127.0.0.1", 0), BattleTest.playerWithRecipe(1), home);
        window.selectTroop(troop);

        assertFalse(window.findActor("Attack").isVisible());
    }
}
