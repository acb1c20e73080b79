/*
 * Shows a planet, with its owner looked up by the planet's user id, on top of the base planet
 * screen, adding a back button and a right-hand action button whose kind depends on scan mode. The
 * static open method chains two network requests: first the caller's request, then a player info
 * request for the planet's owner, and only after both responses does it switch to this screen in
 * scan mode. In scan mode the explore button opens a troop assignment window aimed at this planet,
 * and a finished assignment moves on to the universe screen.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.RequestListener;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.ButtonBar;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisTable;

public class ViewPlanetScreen extends BasicPlanetScreen{

    /**
     * Created only when isScan is true, inside createUI, and used only by the explore button,
     * which exists only in that mode.
     */
    private TroopAssignmentWindow troopAssignmentWindow;
    /**
     * Picks the explore button (true) or the attack button (false); while the super constructor
     * runs it still reads false.
     */
    private boolean isScan = false;

    public ViewPlanetScreen(final AstroCraft astrocraft, Planet planet, boolean isScan) {
        // The owner comes from the local database by the planet's user id; open requests that
        // owner's player info before building this screen.
        super(astrocraft, astrocraft.getLocalDatabase().getPlayer(planet.getUserId()), planet);
        this.isScan = isScan;
        // createUI ran in the super constructor before isScan was set, so it is built again.
        uiStage.clear();
        createUI();
    }

    /**
     * Sends the request that fetches the planet, then fetches its owner, and shows the planet.
     */
    public static void open(final AstroCraft astrocraft, MessagePayload request, final long planetId) {
        // The first response's payload is not read; the planet is taken from the local database by
        // planetId instead, and the empty sent and failed handlers leave the current screen
        // showing when a request fails.
        astrocraft.getNetworkClient().request(request, new RequestListener() {
            @Override
            public void sent() {
            }

            @Override
            public void response(MessagePayload payload) {
                // Reads the owner id from the local planet record, so it relies on the first
                // response having stored the planet with planetId locally.
                astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.GET_PLAYER_INFO,
                        astrocraft.getNetworkClient().getProtobufConverter().encodeRequestNode(
                                astrocraft.getLocalDatabase().getPlanet(planetId).getUserId())), new RequestListener() {
                    @Override
                    public void sent() {
                    }

                    @Override
                    public void response(MessagePayload payload) {
                        // Screens reached through open are always in scan mode.
                        astrocraft.setScreen(new ViewPlanetScreen(astrocraft, astrocraft.getLocalDatabase().getPlanet(planetId), true));
                    }

                    @Override
                    public void failed() {
                    }
                });
            }

            @Override
            public void failed() {
            }
        });
    }

    @Override
    protected void createUI() {
        // The base UI is built first, so the button bar is added to the stage after it.
        super.createUI();

        ButtonBar buttonBar = new ButtonBar();
        VisImageButton returnBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("back")));
        returnBtn.setPosition(10, 10);
        returnBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Back always leads to the player's own planet screen, whichever screen opened
                // this one.
                astrocraft.setScreen(new MyPlanetScreen(astrocraft));
                super.clicked(event, x, y);
            }
        });
        buttonBar.setButton(ButtonBar.ButtonType.LEFT, returnBtn);

        if(isScan) {
            VisImageButton exploreBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("explore")));
            exploreBtn.setPosition(120, 10);
            exploreBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The same window, built once in createUI, is faded in and added to the stage
                    // on each click.
                    uiStage.addActor(troopAssignmentWindow.fadeIn());
                    super.clicked(event, x, y);
                }
            });
            buttonBar.setButton(ButtonBar.ButtonType.RIGHT, exploreBtn);

            // Troops are assigned from the local player, not from the owner of the viewed planet.
            troopAssignmentWindow = new TroopAssignmentWindow(astrocraft, astrocraft.getLocalDatabase().getPlayer());
            troopAssignmentWindow.setTargetPlanet(planet.getId());
            troopAssignmentWindow.centerWindow();
            // Once the troop has left, the universe map shows it on its way.
            troopAssignmentWindow.setAssignListener(new TroopAssignmentWindow.AssignListener() {
                @Override
                public void assigned() {
                    astrocraft.setScreen(new UniverseScreen(astrocraft));
                }
            });
        }else{
            VisImageButton attackBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("attack")));
            attackBtn.setPosition(120, 10);
            attackBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The attack button only runs the default click handling and has no action of
                    // its own.
                    super.clicked(event, x, y);
                }
            });
            buttonBar.setButton(ButtonBar.ButtonType.RIGHT, attackBtn);
        }

        // Both kinds of view show the bar, so the back button is always there.
        VisTable buttonTable = buttonBar.createTable();
        buttonTable.setPosition(50, 50);
        uiStage.addActor(buttonTable);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    @Override
    public void show() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }
}
