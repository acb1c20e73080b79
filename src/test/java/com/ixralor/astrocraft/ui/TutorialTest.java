/*
 * Loads the UI skin and the game's assets once, then drives the tutorial for a made-up player
 * whose single planet sits in a local database. The test taps through the first conversation,
 * checks that the tutorial then lets touches pass while it waits for a resource collector, and
 * checks that building one starts the next conversation. TroopsWindowTest calls loadAssets from
 * its own setup, so the loading must tolerate running more than once in one JVM.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.BattleTest;
import com.ixralor.astrocraft.LocalDatabase;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.buildings.ResourceCollector;
import com.ixralor.astrocraft.net.ProtobufConverter;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.UniverseLocation;
import com.kotcrab.vis.ui.VisUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TutorialTest {
    @BeforeAll
    static void loadAssets() {
        BattleTest.startGdx();
        // VisUI refuses to load a second time, and this method can run once per test class in the
        // same JVM, so the skin is loaded only when no earlier class has loaded it.
        if (!VisUI.isLoaded()) VisUI.load(Gdx.files.internal("ui/skin/x1/uiskin.json"));
        Resources.init();
        Resources.loadAll();
        // Blocks until every queued asset is loaded, so updateAssets below sees them all rather
        // than a partly loaded manager.
        Resources.assetManager.finishLoading();
        Resources.updateAssets();
    }

    @Test
    void stepsMoveOnWhenThePlayerDoesWhatTheyAsk() {
        ProtobufConverter converter = new ProtobufConverter();
        LocalDatabase database = new LocalDatabase();
        database.setUserId(1);
        com.ixralor.astrocraft.Player player = BattleTest.playerWithRecipe(1);
        player.getPlanets().add(5L);
        database.updatePlayer(converter.encodePlayer(player, true));
        Planet home = new Planet();
        home.setId(5);
        home.setName("Home");
        home.setLocation(new UniverseLocation());
        database.updatePlanet(converter.encodePlanet(home).build());
        // The anonymous subclass hands the tutorial the database prepared above, so it finds
        // planet 5 without any server.
        Tutorial tutorial = new Tutorial(new AstroCraft("127.0.0.1", 0) {
            @Override
            public LocalDatabase getLocalDatabase() {
                return database;
            }
        });

        // The first conversation holds the screen until the player has tapped through its lines.
        tutorial.run(0.1f);
        int taps = 0;
        // touchDown answers true while a conversation takes the tap. The cap of 100 makes a
        // conversation that never ends fail the assertion below instead of looping forever.
        while (tutorial.touchDown(0, 0, 0, 0) && taps++ < 100) {
            tutorial.touchUp(0, 0, 0, 0);
            tutorial.run(1.1f);
        }
        // More than five taps shows the conversation had several lines; fewer than 100 shows it
        // ended.
        assertTrue(taps > 5 && taps < 100);
        tutorial.run(1f);
        assertFalse(tutorial.touchDown(0, 0, 0, 0), "waiting for a resource collector");

        // The tutorial reads this planet back from the same database, so adding the collector here
        // is what it waits for.
        database.getFirstPlanet().addBuilding(new ResourceCollector());
        tutorial.run(0.1f);
        assertTrue(tutorial.touchDown(0, 0, 0, 0), "the next conversation");
    }
}
