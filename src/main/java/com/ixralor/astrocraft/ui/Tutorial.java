/*
 * Runs an in-game tutorial as an ordered list of steps, and doubles as an input processor that can
 * consume input. Each frame, run advances a clock, moves past every step whose pass check already
 * holds, and then lets the current step run. render draws queued text hints that fade out, and
 * asks the current step to draw a tapping hand or a swipe gesture over the screen it is given.
 * Steps read game state from the first planet and from the player's missions. The show helpers
 * walk the screen's windows and buttons to find the next thing to point at. lockScreen and touchUp
 * together decide when a conversation step moves on.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.MissionData;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.ResourceCollector;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.Iterator;

public class Tutorial implements InputProcessor {
    /**
     * Index into steps of the current step; only run changes it, and only upward.
     */
    private int step;
    private Array<TutorialStep> steps;
    /**
     * Seconds accumulated by run since construction; hint timestamps, the fade and the gesture
     * animation frames are all measured on this clock.
     */
    private float time = 0.0f;

    /**
     * Seconds a hint stays fully opaque; FADE_OUT more seconds of fading follow before render
     * removes it.
     */
    private final float DURATION = 3.0f;
    private final float FADE_OUT = 1.0f;
    /**
     * While true, every input callback returns true so the event is consumed here; the next touch
     * release clears it.
     */
    private boolean lockScreen = false;
    /**
     * Scratch vectors reused by the projection and stage-conversion code in the draw helpers; a
     * value only holds until the next helper call overwrites it.
     */
    private Vector3 temp = new Vector3();
    private Vector2 temp2 = new Vector2();

    private AstroCraft astroCraft;
    /**
     * Newest hint sits at the first position and oldest at the last, which lets render drop
     * expired hints from the end.
     */
    private Queue<Hint> hints;

    private Animation<TextureRegion> click;
    private Animation<TextureRegion> swipe;
    private BitmapFont font;
    private GlyphLayout layout;

    public Tutorial(AstroCraft astroCraft) {
        this.astroCraft = astroCraft;
        hints = new Queue<>();
        // Both gesture animations run at 30 frames per second and loop, so getKeyFrame can take
        // the ever-growing tutorial clock directly.
        click = new Animation(1/30f, Resources.gesturesAnimation.findRegions("hand-click"));
        click.setPlayMode(Animation.PlayMode.LOOP);
        swipe = new Animation(1/30f, Resources.gesturesAnimation.findRegions("hand-swipe"));
        swipe.setPlayMode(Animation.PlayMode.LOOP);
        font = VisUI.getSkin().getFont("number-font");
        font.setColor(Color.WHITE);
        layout = new GlyphLayout();

        initializeSteps();
    }

    public void initializeSteps() {
        // The renderer is set on the ConversationStep class itself, so every conversation step
        // shares it; resetting step to 0 restarts the sequence at the intro.
        ConversationStep.dialogRenderer = new DialogRenderer();
        step = 0;
        steps = new Array<>();
        // ***** Intro *****
        steps.add(new ConversationStep(
                new DialogData("robot", "robot", "d1_1"),
                new DialogData("robot", "robot", "d1_2"),
                new DialogData("robot", "robot", "d1_3"),
                new DialogData("robot", "robot", "d1_4"),
                new DialogData("robot", "robot", "d1_5")));

        // ***** Build a Resource Collector *****
        steps.add(new ActionStep() {
            @Override
            public boolean pass() {
                // they built a resource collector
                int num = 0;
                // Passes as soon as any ResourceCollector exists on the first planet, even one
                // built before this step became current.
                for (Building building: astroCraft.getLocalDatabase().getFirstPlanet().getBuildings()) {
                    if (building instanceof ResourceCollector) {
                        num ++;
                    }
                }
                return num > 0;
            }

            @Override
            public void draw(SpriteBatch batch, Screen screen) {
                // The core is looked up every frame; the gesture is drawn only on the home planet
                // screen, and other screens show nothing for this step.
                ConstructionCore constructionCore = getBuilding(ConstructionCore.class);
                if (screen instanceof MyPlanetScreen) {
                    showBuildBuilding(batch, (MyPlanetScreen) screen, constructionCore, "Resource Collector");
                }
            }
        });
        steps.add(new ConversationStep(
                new DialogData("robot", "robot", "d2_1"),
                new DialogData("robot", "robot", "d2_2")));

        // ***** Build a Factory *****
        steps.add(new ActionStep() {
            @Override
            public boolean pass() {
                // they built a factory
                int num = 0;
                // Same test as the collector step, but for a UnitFactory.
                for (Building building: astroCraft.getLocalDatabase().getFirstPlanet().getBuildings()) {
                    if (building instanceof UnitFactory) {
                        num ++;
                    }
                }
                return num > 0;
            }

            @Override
            public void draw(SpriteBatch batch, Screen screen) {
                ConstructionCore constructionCore = getBuilding(ConstructionCore.class);
                if (screen instanceof MyPlanetScreen) {
                    showBuildBuilding(batch, (MyPlanetScreen) screen, constructionCore, "Factory");
                }
            }
        });
        steps.add(new ConversationStep(
                new DialogData("robot", "robot", "d3_1")));

        // ***** Build some soldiers *****
        steps.add(new ActionStep() {
            @Override
            public boolean pass() {
                // they built 3 units of the first recipe
                int count = 0;
                // Counts units of recipe id 0 on the first planet; three or more passes, so units
                // built earlier also count.
                for (PlayerUnit unit: astroCraft.getLocalDatabase().getFirstPlanet().getUnits()) {
                    if (unit.getRecipeId() == 0) {
                        count ++;
                    }
                }
                return count >= 3;
            }

            @Override
            public void draw(SpriteBatch batch, Screen screen) {
                // The first UnitFactory found on the planet is the one the hand points at.
                UnitFactory unitFactory = getBuilding(UnitFactory.class);
                if (screen instanceof MyPlanetScreen) {
                    showBuildUnit(batch, (MyPlanetScreen) screen, unitFactory, 0);
                }
            }
        });

        // ***** Complete the first mission *****
        steps.add(new ConversationStep(
                new DialogData("robot", "robot", "d4_1")));
        steps.add(new ActionStep() {
            // Passes once mission 0 has a best result of at least 3 stars; a 1- or 2-star result
            // keeps the player on this step.
            @Override
            public boolean pass() {
                // Complete with 3 stars
                return astroCraft.getLocalDatabase().getPlayer().getMissions().get(0).getBestStar() >= 3;
            }

            @Override
            public void draw(SpriteBatch batch, Screen screen) {
                // *** Click Universe Button
                if (screen instanceof MyPlanetScreen) {
                    // On the home screen the hand points at the universe button; once in the
                    // universe screen, showEnterMission guides the rest of the way.
                    showClickActor(batch, ((MyPlanetScreen) screen).getUniverseBtn());
                }
                // *** Click Mission on the planet
                else if (screen instanceof UniverseScreen) {
                    showEnterMission(batch, (UniverseScreen) screen, 0);
                }
            }
        });

        // Open crafting window
        steps.add(new ActionStep() {
            // Because this always returns false, run's loop stops here and never reads past the
            // end of steps.
            @Override
            public boolean pass() {
                // last step, never passes
                return false;
            }

            @Override
            public void draw(SpriteBatch batch, Screen screen) {
                // The final step keeps pointing at the craft button on the home screen for as long
                // as the tutorial runs.
                if (screen instanceof MyPlanetScreen) {
                    showClickActor(batch, ((MyPlanetScreen) screen).getCraftBtn());
                }
            }
        });
    }

    /**
     * Several steps can be passed in one call. For example, if three recipe-0 units already exist
     * when the soldier step becomes current, run moves on to the next conversation step in the
     * same frame.
     */
    public void run(float delta) {
        time += delta;
        while (steps.get(step).pass()) {
            step++;
            // Each step gets init when it becomes current by passing, before its first run call.
            steps.get(step).init();
        }
        steps.get(step).run(delta, this);
    }

    public void render(SpriteBatch batch, Screen screen) {
        // All tutorial drawing has its own begin/end pair, so the batch must not already be
        // drawing when render is called.
        batch.begin();

        // hints
        if (hints.size > 0) {
            // The first baseline is two thirds up the screen, using integer division: a height of
            // 1080 gives 720. Each later hint is drawn layout.height + 20 higher, so the newest
            // hint is lowest.
            float pos = Gdx.graphics.getHeight() * 2 / 3;
            for (Hint hint : hints) {
                layout.setText(font, hint.text);
                // Alpha stays 1 for DURATION seconds and then drops. For example, 3.5 seconds
                // after a hint was queued, alpha is (1 - 0.5) / 1 = 0.5, and it reaches 0 at 4
                // seconds.
                font.setColor(1, 1, 1, time > (hint.time + DURATION) ? (1 - (time - hint.time - DURATION)) / FADE_OUT : 1);
                // Centres the text horizontally; the pixel-based positions are converted to
                // viewport units by multiplying by units per pixel.
                font.draw(batch, hint.text, (Gdx.graphics.getWidth() - layout.width) / 2 * astroCraft.getScreenViewPort().getUnitsPerPixel(), (pos - layout.height) * astroCraft.getScreenViewPort().getUnitsPerPixel());
                pos += layout.height + 20;
            }
            // Remove old hints
            while (hints.size > 0 && time >= (hints.last().time + DURATION + FADE_OUT)) {
                hints.removeLast();
            }
        }

        // Actions
        steps.get(step).draw(batch, screen);

        batch.end();
    }

    public void unlockScreen() {
        lockScreen = false;
    }

    public void lockScreen() {
        lockScreen = true;
    }

    public void showHint(String hint) {
        // Stamped with the current tutorial clock and added at the front, so it is drawn lowest
        // and expires last.
        hints.addFirst(new Hint(hint, time));
    }

    /*****************************************************************************
     * Inner classes
     ****************************************************************************/
    class Hint {
        /**
         * The hint's text and the tutorial time when it was queued; the fade and removal are
         * measured from that time.
         */
        String text;
        float time;

        public Hint(String hint, float time) {
            this.text = hint;
            this.time = time;
        }
    }

    /*****************************************************************************
     * Protected Methods
     ****************************************************************************/
    protected <T extends Building> T getBuilding(Class<T> clazz) {
        // Returns the first building of the requested type on the first planet, in the planet's
        // iteration order, or null when there is none.
        Building building;
        for (Iterator<Building> iterator = astroCraft.getLocalDatabase().getFirstPlanet().getBuildings().iterator(); iterator.hasNext();) {
            building = iterator.next();
            if (clazz.isInstance(building)) {
                return (T) building;
            }
        }
        return null;
    }

    protected void showEnterMission(SpriteBatch batch, UniverseScreen screen, int missionIndex) {
        // Mission planet ids start at 2 to the 32nd. For example, index 0 gives 4294967296.
        long planetId = missionIndex + MissionData.MISSION_PLANET_START_ID;
        // The player is guided in order: switch the universe screen to Mission mode, select the
        // mission planet, then either send a new troop through Explore or attack with a troop
        // already heading there.
        if (screen.getUniverseMode() != UniverseScreen.UniverseMode.Mission) {
            // click mission button
            showClickActor(batch, screen.getMissionButton());
        } else {
            // click planet
            if (screen.getSelectedPlanetId() != planetId) {
                // If the mission planet has no model instance on this screen, no gesture is drawn
                // for this stage.
                ModelInstance modelInstance = screen.getPlanetInstance(planetId);
                if (modelInstance != null) {
                    Camera camera = screen.getCamera();
                    // The planet model's world translation is projected to screen pixels;
                    // drawTouch then scales those pixels to viewport units.
                    modelInstance.transform.getTranslation(temp);
                    camera.project(temp);
                    drawTouch(batch, temp.x, temp.y);
                }
            } else {
                Troop missionTroop = null;
                // The first troop on the first planet whose end planet is the mission planet
                // counts as already sent, and it switches the guidance to the troop view.
                for (Troop troop: astroCraft.getLocalDatabase().getFirstPlanet().getTroops()) {
                    if (troop.getEndPlanet() == planetId) {
                        missionTroop = troop;
                        break;
                    }
                }
                // Go to the mission page
                if (missionTroop == null) {
                    TroopAssignmentWindow troopAssignmentWindow = screen.getTroopAssignmentWindow();
                    // A window with no stage is not open, so the hand points at the option-menu
                    // button that opens it; once the window is open, the hand points inside it.
                    if (troopAssignmentWindow.getStage() == null) {
                        // click Explore button
                        VisImageButton explore = screen.getOptionMenu().getButton("Explore");
                        showClickActor(batch, explore);
                    } else {
                        // The Go button is found by name and passed with its window, so it is
                        // tapped only while its centre lies inside the window.
                        VisTextButton button = troopAssignmentWindow.findActor("Go");
                        showClickActor(batch, button, troopAssignmentWindow);
                    }
                }
                // View existing troop
                else {
                    TroopsWindow troopsWindow = screen.getTroopsWindow();
                    if (troopsWindow.getStage() == null) {
                        // Click View Troops
                        VisImageButton viewTroop = screen.getOptionMenu().getButton("View Troop");
                        showClickActor(batch, viewTroop);
                    } else {
                        // Once the mission troop is the selected troop in the window, the hand
                        // moves to Attack; before that it points at that troop's row.
                        if (troopsWindow.getSelectedTroopId() == missionTroop.getId()) {
                            // Click Attack in the Window
                            VisTextButton button = troopsWindow.findActor("Attack");
                            showClickActor(batch, button, troopsWindow);
                        } else {
                            // Click my troop in the Window
                            VisTable view = troopsWindow.getTroopView(missionTroop.getId());
                            showClickActor(batch, view, troopsWindow);
                        }
                    }
                }
            }
        }
    }

    protected void showBuildBuilding(SpriteBatch batch, MyPlanetScreen screen, Building constructionCore, String buildingName) {
        // Nothing is drawn in any selection mode other than None. With no building selected, or a
        // different one selected, the player is first pointed at the construction core.
        if (screen.getSelectionMode() == MyPlanetScreen.SelectionMode.None) {
            // What are you building?
            if (screen.getSelectedBuilding() == null || (screen.getSelectedBuilding() != null && screen.getSelectedBuilding().getBuilding() != constructionCore)) {
                // Click on the CC
                Camera camera = screen.getCamera();
                // Only the core's x and y are used, with z set to 0, before projecting to screen
                // pixels.
                temp.set(constructionCore.getPosition().x, constructionCore.getPosition().y, 0);
                camera.project(temp);
                drawTouch(batch, temp.x, temp.y);
            } else {
                BuildingsWindow buildingsWindow = screen.getBuildingsWindow();
                // While the buildings window is closed, the Build button is shown only if the
                // option menu is not closed; otherwise this stage draws nothing.
                if (buildingsWindow.getStage() == null) {
                    // Window isn't shown yet
                    if (!screen.getOptionMenu().isClose()) {
                        VisImageButton button = screen.getOptionMenu().getButton("Build");
                        showClickActor(batch, button);
                    }
                } else {
                    // The image is looked up by the display name passed in, for example "Resource
                    // Collector".
                    VisImage image = buildingsWindow.findActor(buildingName);
                    showClickActor(batch, image, buildingsWindow);
                }
            }
        }
    }

    private void showClickActor(SpriteBatch batch, Actor button) {
        showClickActor(batch, button, null);
    }

    private void showClickActor(SpriteBatch batch, Actor button, Actor window) {
        // A null button, for example when findActor finds no actor with that name, draws nothing
        // at all.
        if (button != null) {
            boolean draw = false;
            if (window != null) {
                // The button's centre is converted to the window's own coordinates to test whether
                // it lies inside the window's bounds.
                temp2.set(button.getWidth() / 2, button.getHeight() / 2);
                button.localToAscendantCoordinates(window, temp2);
                // Inside means 0 to width and 0 to height. For example, a centre at x 350 in a
                // 300-wide window fails the test, so a swipe is drawn over the window instead of a
                // tap on the button.
                if (temp2.x <= window.getWidth() && temp2.y <= window.getHeight() && temp2.x >= 0 && temp2.y >= 0) {
                    draw = true;
                } else {
                    temp2.set(window.getWidth() / 2, window.getHeight() / 2);
                    window.localToStageCoordinates(temp2);
                    // Stage coordinates are divided by units per pixel here and multiplied back in
                    // drawSwipe, so the gesture lands at the stage position itself.
                    drawSwipe(batch, temp2.x / astroCraft.getScreenViewPort().getUnitsPerPixel(), temp2.y / astroCraft.getScreenViewPort().getUnitsPerPixel());
                }
            } else {
                draw = true;
            }
            if (draw) {
                temp2.set(button.getWidth() / 2, button.getHeight() / 2);
                button.localToStageCoordinates(temp2);
                // Same division as the swipe case; drawTouch multiplies it back, placing the hand
                // at the button's centre in stage units.
                drawTouch(batch, temp2.x / astroCraft.getScreenViewPort().getUnitsPerPixel(), temp2.y / astroCraft.getScreenViewPort().getUnitsPerPixel());
            }
        }
    }

    /**
     * Points at the factory while it is not selected; otherwise, in selection mode None,
     * it points at Build and then at the recipe card named "Recipe_" plus recipeId.
     */
    protected void showBuildUnit(SpriteBatch batch, MyPlanetScreen screen, Building building, int recipeId) {
        if (screen.getSelectedBuilding() == null || screen.getSelectedBuilding().getBuilding() != building) {
            // Click on the factory
            Camera camera = screen.getCamera();
            // The factory's x and y, with z 0, are projected to screen pixels just as for the
            // construction core.
            temp.set(building.getPosition().x, building.getPosition().y, 0);
            camera.project(temp);
            drawTouch(batch, temp.x, temp.y);
        } else if (screen.getSelectionMode() == MyPlanetScreen.SelectionMode.None) {
            // Unlike showBuildBuilding, the selection mode is only checked after the factory is
            // selected; in other modes nothing more is drawn.
            UnitFactoryWindow unitFactoryWindow = screen.getUnitFactoryWindow();
            if (unitFactoryWindow.getStage() == null) {
                // Window isn't shown yet
                VisImageButton button = screen.getOptionMenu().getButton("Build");
                showClickActor(batch, button);
            } else {
                // If the card lies outside the window's bounds, showClickActor draws a swipe over
                // the window instead of a tap on the card.
                CraftRecipeCard craftRecipeCard = (CraftRecipeCard) unitFactoryWindow.findActor("Recipe_" + recipeId);
                showClickActor(batch, craftRecipeCard, unitFactoryWindow);
            }
        }
    }

    /**
     * x and y arrive in pixels and are scaled to viewport units. The 100 by 100 frame spans 35
     * units left to 65 right of the point, and 90 below to 10 above it.
     */
    private void drawTouch(SpriteBatch batch, float x, float y) {
        float scale = astroCraft.getScreenViewPort().getUnitsPerPixel();
        // Resets the tint to opaque white so a colour left on the batch does not tint or fade the
        // gesture.
        batch.setColor(1, 1, 1, 1);
        batch.draw(
                click.getKeyFrame(time),
                scale * x - 35,
                scale * y - 90,
                100,
                100
                );
    }

    /**
     * Unlike the tap, the 128 by 128 swipe frame is centred on the point.
     */
    private void drawSwipe(SpriteBatch batch, float x, float y) {
        float scale = astroCraft.getScreenViewPort().getUnitsPerPixel();
        batch.setColor(1, 1, 1, 1);
        batch.draw(
                swipe.getKeyFrame(time),
                scale * x - 64,
                scale * y - 64,
                128,
                128
        );
    }

    /********************************************************************************************
     * GDX Functions
     *******************************************************************************************/
    @Override
    public boolean keyDown(int keycode) {
        // Returning true marks the event as handled, so processors after this one in an
        // InputMultiplexer do not receive it while the screen is locked.
        return lockScreen;
    }

    @Override
    public boolean keyUp(int keycode) {
        return lockScreen;
    }

    @Override
    public boolean keyTyped(char character) {
        return lockScreen;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return lockScreen;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release while locked clears the lock and, when the current step is a conversation,
        // moves its dialog on by one; releases while unlocked return false and pass through.
        if (lockScreen) {
            lockScreen = false;
            // If that's a conversation, make it next
            if (steps.get(step) instanceof ConversationStep) {
                ((ConversationStep)steps.get(step)).next();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return lockScreen;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return lockScreen;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return lockScreen;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return lockScreen;
    }
}
