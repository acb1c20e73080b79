/*
 * Shows a 3D map of planets centered on the home planet and lets the player pick other planets to
 * act on. The constructor builds the 2D controls, then the camera and scene, then a tap handler,
 * and sends input to the tutorial, the UI stage and the tap/orbit gestures in that order. Planet
 * lists come either from a network search (Galaxy mode) or from the player's missions (Mission
 * mode); both replace planets and rebuild planetInstances through updateModelInstances. A tap
 * selects the nearest planet that was hit, tints it and opens the option menu beside it, and
 * render keeps that menu pinned to the planet while it draws models, troop lines and name labels.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.MissionData;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.graphics.FXRenderer3D;
import com.ixralor.astrocraft.graphics.SpaceBackgroundRenderer;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.RequestListener;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.PlanetInfo;
import com.ixralor.astrocraft.universe.UniverseLocation;
import com.kotcrab.vis.ui.widget.VisImageButton;

public class UniverseScreen implements Screen {
    protected AstroCraft astrocraft;
    private Stage uiStage;
    protected Player player;
    protected Planet planet;
    /**
     * Planet data for the current mode. findPlanetInfo, the labels and the troop lines all look
     * planets up here, so a planet missing from this list gets no label, no line and no Info text.
     */
    protected Array<PlanetInfo> planets;

    /**
     * Null until the first search response arrives or the mission button is pressed.
     */
    private UniverseMode universeMode;
    private OptionMenu optionMenu;
    private TroopAssignmentWindow troopAssignmentWindow;

    private VisImageButton scanButton;
    private VisImageButton missionButton;
    private VisImageButton troopsButton;
    private TroopsWindow troopsWindow;

    // 3D Universe
    protected SpaceBackgroundRenderer spaceBackgroundRenderer;
    protected ModelBatch modelBatch;
    protected PerspectiveCamera camera;
    protected Model lineModel;
    /**
     * Planet currently tinted green. It is kept between taps so that the previous pick can be
     * turned back to blue.
     */
    private ModelInstance selectedInstance;
    private Model coord;
    private ModelInstance coordInstance;
    protected Array<ModelInstance> lineInstances;
    protected Environment environment;
    protected FXRenderer3D fxRenderer3D;
    protected Model planetModel;
    /**
     * After updateModelInstances, index 0 is the home planet at the origin. Every instance's
     * userData holds its planet id as a long, which tap and getPlanetInstance cast back.
     */
    protected Array<ModelInstance> planetInstances;
    /**
     * -1 means nothing has been picked yet. A tap on empty space does not reset it, so it keeps
     * the last picked id.
     */
    protected long selectedPlanetId = -1;

    protected GestureDetector gestureDetector;
    protected InputMultiplexer inputMultiplexer;

    // Temp objects
    private GlyphLayout layout = new GlyphLayout();
    private BitmapFont font = new BitmapFont();
    private Vector3 trans = new Vector3();
    private Vector3 temp = new Vector3();
    Vector2 missionOffset = new Vector2();

    private Vector3 v1 = new Vector3();
    private Vector3 v2 = new Vector3();
    private Vector3 tp = new Vector3();

    public enum UniverseMode {
        Galaxy, Mission
    }

    /**
     * createUI must run before the gesture detector is built, because tap uses optionMenu.
     * createUniverse must also run first, because the controller is given the camera it creates.
     */
    public UniverseScreen(AstroCraft astrocraft) {
        this.astrocraft = astrocraft;
        player = astrocraft.getLocalDatabase().getPlayer();
        planet = astrocraft.getLocalDatabase().getFirstPlanet();
        planets = new Array<>();

        createUI();
        createUniverse();

        gestureDetector = new GestureDetector(new GestureOrbitController(camera) {
            // Holds the projected position for tap only, so it does not clash with the outer tp
            // that render writes.
            Vector3 tp = new Vector3();

            @Override
            public boolean tap (float x, float y, int count, int button) {
                // Casts a ray through the tapped pixel and keeps the planet whose hit point is
                // closest to the camera, so a near planet wins over one behind it.
                Ray ray = camera.getPickRay(x, y);
                ModelInstance prev = selectedInstance;
                selectedInstance = null;
                float d = Float.MAX_VALUE;
                long now = TimeUtils.millis();
                for (ModelInstance instance : planetInstances) {
                    // The home planet can't be picked. The hit radius is 5 although the sphere's
                    // radius is 1, which gives a generous target for small distant planets.
                    if ((long)instance.userData != planet.getId() && Intersector.intersectRaySphere(ray, instance.transform.getTranslation(trans), 5, temp)) {
                        if (temp.dst(camera.position) < d) {
                            d = temp.dst(camera.position);
                            selectedInstance = instance;
                        }
                    }
                }
                // A tap on empty space clears the selection, turns the old planet blue again and
                // closes its menu.
                if (selectedInstance == null && prev != null) {
                    prev.nodes.get(0).parts.get(0).material.set(ColorAttribute.createDiffuse(Color.BLUE));
                    optionMenu.close();
                }
                if (selectedInstance != null) {
                    if (prev != null) {
                        prev.nodes.get(0).parts.get(0).material.set(ColorAttribute.createDiffuse(Color.BLUE));
                    }
                    selectedInstance.nodes.get(0).parts.get(0).material.set(ColorAttribute.createDiffuse(Color.GREEN));
                    selectedPlanetId = (long)selectedInstance.userData;

                    // Both buttons are hidden first and then shown again only when a troop
                    // matches. A planet with no troop headed to it therefore never shows stale
                    // buttons from the previous pick.
                    optionMenu.hideButton("View Troop");
                    optionMenu.hideButton("Scout");
                    for (Troop troop : planet.getTroops()) {
                        if (troop.getEndPlanet() == selectedPlanetId) {
                            optionMenu.showButton("View Troop");
                            // Scout appears once now is at or after departTime + duration, that
                            // is, once that troop has arrived.
                            if (troop.departTime + troop.duration <= now) {
                                optionMenu.showButton("Scout");
                            }
                        }
                    }

                    // camera.project turns the planet's world position into window pixels with the
                    // origin at the bottom left. Multiplying by units per pixel converts that to
                    // stage units, and the -20 puts the menu just below the planet.
                    selectedInstance.transform.getTranslation(tp);
                    camera.project(tp);
                    optionMenu.move(
                            tp.x * astrocraft.getScreenViewPort().getUnitsPerPixel(),
                            tp.y * astrocraft.getScreenViewPort().getUnitsPerPixel() -20);
                    optionMenu.open(uiStage);
                }

                // Returning true consumes the tap only when a planet was picked, so taps on empty
                // space still reach the orbit controller.
                return selectedInstance != null;
            }
        });

        // The tutorial sees input first and the UI stage second, so a click on a button or the
        // menu is handled before it can become a 3D pick.
        inputMultiplexer = new InputMultiplexer(
                astrocraft.getTutorial(),
                uiStage,
                gestureDetector);

        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    public UniverseMode getUniverseMode() {
        return universeMode;
    }

    public OptionMenu getOptionMenu() {
        return optionMenu;
    }

    public TroopAssignmentWindow getTroopAssignmentWindow() {
        return troopAssignmentWindow;
    }

    public TroopsWindow getTroopsWindow() {
        return troopsWindow;
    }

    public long getSelectedPlanetId() {
        return selectedPlanetId;
    }

    private void createUniverse() {
        spaceBackgroundRenderer = new SpaceBackgroundRenderer();
        modelBatch = new ModelBatch();
        // The viewport is the current window size and the field of view is 67 degrees. The camera
        // starts on the diagonal (10,10,10), aimed at the home planet at the origin.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(10f, 10f, 10f);
        camera.lookAt(0,0,0);
        camera.near = 1f;
        // Anything more than 300 units away along the view is clipped. Planets whose offset from
        // home is larger than that may not be drawn until the camera moves closer.
        camera.far = 300f;
        camera.update();

        ModelBuilder modelBuilder = new ModelBuilder();
        // Diameter 2 gives a radius of 1, and 8 by 8 divisions keep the sphere low-poly. Every
        // planet instance shares this one model, and tap recolors a node part material on an
        // instance.
        planetModel = modelBuilder.createSphere(2f, 2f, 2f, 8, 8,
                new Material(ColorAttribute.createDiffuse(Color.BLUE)),
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);

        coord = modelBuilder.createXYZCoordinates(5f,
                new Material(ColorAttribute.createDiffuse(Color.RED)),
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
        // A unit cylinder for troop lines.
        lineModel = modelBuilder.createCylinder(1, 1, 1, 4,
                new Material(ColorAttribute.createDiffuse(Color.BLUE)),
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
        // A set of axes, each 5 units long, drawn at the origin as a reference for the home
        // planet.
        coordInstance = new ModelInstance(coord);

        planetInstances = new Array<>();
        lineInstances = new Array<>();

        this.environment = new Environment();
        // Ambient light at 40% with a directional light at 80%, so the side of a planet facing
        // away from the light is still visible.
        this.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
        this.environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -0.2f));

        fxRenderer3D = new FXRenderer3D();

        // The search is asynchronous, so planetInstances stays empty and no planet is drawn until
        // the response arrives.
        refreshPlanets();
    }

    private void createUI() {
        font.setColor(Color.RED);
        uiStage = new Stage(astrocraft.getScreenViewPort(), astrocraft.getUIBatch());

        VisImageButton myPlanetButton = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("planet")));
        // Bottom-right corner, 10 units from the right edge and the bottom edge.
        myPlanetButton.setPosition(
                astrocraft.getScreenViewPort().getWorldWidth() - myPlanetButton.getWidth() - 10,
                10);
        myPlanetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                astrocraft.setScreen(new MyPlanetScreen(astrocraft));
                super.clicked(event, x, y);
            }
        });
        uiStage.addActor(myPlanetButton);

        scanButton = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("radar")));
        // The bottom-left buttons sit at x 10, 84 and 158, a step of 74 stage units.
        scanButton.setPosition(10, 10);
        scanButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Sends a new network search and returns the scene to Galaxy mode when it answers.
                refreshPlanets();
            }
        });
        uiStage.addActor(scanButton);

        missionButton = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("mission")));
        missionButton.setPosition(84, 10);
        missionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshMissionPlanets();
            }
        });
        uiStage.addActor(missionButton);

        troopsButton = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("troops")));
        troopsButton.setPosition(158, 10);
        troopsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // troopsWindow is assigned only at the end of createUI. That works because the
                // listener reads the field when clicked, not when it is created.
                uiStage.addActor(troopsWindow.fadeIn());
            }
        });
        uiStage.addActor(troopsButton);

        optionMenu = new OptionMenu();
        optionMenu.addButton("Info", "info", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Returns null when the selected id is not in the current list, and then no
                // message is shown.
                PlanetInfo info = findPlanetInfo(selectedPlanetId);
                if (info != null) {
                    DialogUtil.showMessage(info.getName() + "\nPrestige: " + info.getPrestige() + "\nMineral: "
                            + info.getMineral() + "\nGas: " + info.getGas() + "\nLocation: " + info.getLocation().getX()
                            + ", " + info.getLocation().getY() + ", " + info.getLocation().getZ(), uiStage);
                }
                super.clicked(event, x, y);
            }
        });
        optionMenu.addButton("Scan", "scan", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The selected id is passed as both arguments to the node encoder.
                ViewPlanetScreen.open(astrocraft, new MessagePayload(MessagePayload.RequestType.SCAN_PLANET,
                        astrocraft.getNetworkClient().getProtobufConverter().encodePlanetNode(selectedPlanetId, selectedPlanetId)), selectedPlanetId);
                super.clicked(event, x, y);
            }
        });
        optionMenu.addButton("Scout", "scout", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Scouts through the troop heading to the selected planet, the one View Troop finds.
                for (Troop troop : planet.getTroops()) {
                    if (troop.getEndPlanet() == selectedPlanetId) {
                        troopsWindow.scout(troop.getId());
                        break;
                    }
                }
                super.clicked(event, x, y);
            }
        });
        optionMenu.addButton("Explore", "explore", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                troopAssignmentWindow.setTargetPlanet(selectedPlanetId);
                uiStage.addActor(troopAssignmentWindow.fadeIn());
                super.clicked(event, x, y);
            }
        });

        optionMenu.addButton("View Troop", "troops", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Troop selectedTroop = null;
                for (Troop troop : planet.getTroops()) {
                    if (troop.getEndPlanet() == selectedPlanetId) {
                        selectedTroop = troop;
                        break;
                    }
                }
                if (selectedTroop != null) {
                    troopsWindow.selectTroop(selectedTroop);
                }
                uiStage.addActor(troopsWindow.fadeIn());
                super.clicked(event, x, y);
            }
        });

        // After troops are assigned, the troop list is refreshed before it is shown, so the new
        // troop appears in it.
        troopAssignmentWindow = new TroopAssignmentWindow(astrocraft, astrocraft.getLocalDatabase().getPlayer());
        troopAssignmentWindow.setAssignListener(new TroopAssignmentWindow.AssignListener() {
            @Override
            public void assigned() {
                troopsWindow.update();
                uiStage.addActor(troopsWindow.fadeIn());
            }
        });
        troopAssignmentWindow.centerWindow();

        troopsWindow = new TroopsWindow(astrocraft, astrocraft.getLocalDatabase().getPlayer(), astrocraft.getLocalDatabase().getFirstPlanet());
        troopsWindow.centerWindow();
    }

    private void refreshMissionPlanets() {
        Array<PlanetInfo> planetInfos = new Array<>();

        // Builds one placeholder planet per mission. Ids start at MISSION_PLANET_START_ID so that
        // tap, Info and labels can treat them like ordinary planets.
        for (int i=0; i<player.getMissions().size; i++) {
            MissionData missionData = player.getMissions().get(i);
            // The offset is set to length 20 and then turned to i*15 degrees, which lays the
            // missions on a circle around home in the x-z plane. For example, i=0 gives (20,0), so
            // x is home x + 20, and i=6 is turned 90 degrees, so z is home z + 20 after the int
            // cast.
            missionOffset.set(0, 20);
            missionOffset.setAngle(i*15);
            PlanetInfo planetInfo = new PlanetInfo(
                    MissionData.MISSION_PLANET_START_ID + i,
                    MissionData.MISSION_PLAYER_ID,
                    "Mission " + i,
                    0,
                    missionData.getMineralLeft(),
                    missionData.getGasLeft(),
                    new UniverseLocation((int)missionOffset.x + planet.getLocation().getX(), planet.getLocation().getY(), (int)missionOffset.y + planet.getLocation().getZ()));
            planetInfos.add(planetInfo);

            // The list stops with the first mission whose best star is 0, and that mission is
            // still included. This shows every mission up to and including the first one with no
            // star.
            if (missionData.getBestStar() == 0) {
                break;
            }
        }

        // Mission planets replace the galaxy list entirely, so planets from the last search no
        // longer get labels, Info or troop lines.
        planets = planetInfos;
        universeMode = UniverseMode.Mission;
        updateModelInstances(planetInfos);
    }

    private void refreshPlanets() {
        // Asks the server for planets around the home planet's id. Results are applied only in
        // response.
        astrocraft.getNetworkClient().request(
                new MessagePayload(MessagePayload.RequestType.SEARCH_PLANETS, astrocraft.getNetworkClient().getProtobufConverter().encodeRequestNode(planet.getId())),
                new RequestListener() {
                    @Override
                    public void sent() {

                    }

                    @Override
                    public void response(MessagePayload payload) {
                        Array<PlanetInfo> planetInfos = astrocraft.getNetworkClient().getProtobufConverter().decodePlanetInfos(
                                (GameProtos.PlanetInfos) payload.body);
                        planets = planetInfos;
                        universeMode = UniverseMode.Galaxy;
                        updateModelInstances(planetInfos);
                    }

                    @Override
                    public void failed() {

                    }
                });
    }

    protected void updateModelInstances(Array<PlanetInfo> planetInfos) {
        // The home planet always goes first and at the origin, because every other position is
        // stored relative to it.
        planetInstances.clear();
        ModelInstance firstInstance = new ModelInstance(planetModel);
        firstInstance.userData = planet.getId();
        planetInstances.add(firstInstance);

        UniverseLocation homeLocation = planet.getLocation();
        for (PlanetInfo planetInfo : planetInfos) {
            UniverseLocation location = planetInfo.getLocation();
            // Each planet is placed at its offset from home. For example, home (100,0,50) and a
            // planet at (110,5,40) give the model position (10,5,-10).
            ModelInstance modelInstance = new ModelInstance(planetModel, location.getX()-homeLocation.getX(), location.getY()-homeLocation.getY(), location.getZ()-homeLocation.getZ());
            modelInstance.userData = planetInfo.getId();
            planetInstances.add(modelInstance);
        }

        lineInstances.clear();
        for (Troop troop : astrocraft.getLocalDatabase().getFirstPlanet().getTroops()) {
            if (troop.getId() != 0) {

                v1.set(planet.getLocation().x, planet.getLocation().y, planet.getLocation().z);
                PlanetInfo target = findPlanetInfo(troop.getEndPlanet());
                if (target != null) {
                    v2.set(
                            target.getLocation().x,
                            target.getLocation().y,
                            target.getLocation().z).sub(v1);
                    v1.set(0, 0,0);
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // The camera can orbit between taps, so the menu is re-projected every frame to stay under
        // the selected planet.
        PlanetInfo selected = findPlanetInfo(selectedPlanetId);
        if (selected != null) {
            UniverseLocation location = selected.getLocation();
            tp.set(
                    location.x - planet.getLocation().x,
                    location.y - planet.getLocation().y,
                    location.z - planet.getLocation().z);
            camera.project(tp);
            optionMenu.move(
                    tp.x * astrocraft.getScreenViewPort().getUnitsPerPixel(),
                    tp.y * astrocraft.getScreenViewPort().getUnitsPerPixel() -20);
        }

        uiStage.act(delta);

        astrocraft.getTutorial().run(delta);

        // The background is advanced before the clear and drawn after it, so the clear does not
        // erase it.
        spaceBackgroundRenderer.run(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        astrocraft.getWorldBatch().setProjectionMatrix(camera.combined);
        spaceBackgroundRenderer.render(camera, astrocraft.getWorldBatch());

        // The axes are drawn without the environment, which leaves them unlit. Planets use the
        // lights.
        modelBatch.begin(camera);
        modelBatch.render(coordInstance);
        for (ModelInstance instance : planetInstances) {
            modelBatch.render(instance, environment);
        }
        modelBatch.end();

        fxRenderer3D.begin(camera.combined, GL20.GL_LINES);

        // Draws a red line from home (the origin) to each troop's target. Troops with id 0 are
        // skipped, and so are targets not in the current planets list, so in Mission mode only
        // troops headed to mission planets get lines.
        for (Troop troop : astrocraft.getLocalDatabase().getFirstPlanet().getTroops()) {
            if (troop.getId() != 0) {

                v1.set(planet.getLocation().x, planet.getLocation().y, planet.getLocation().z);
                PlanetInfo target = findPlanetInfo(troop.getEndPlanet());
                if (target != null) {
                    v2.set(
                            target.getLocation().x,
                            target.getLocation().y,
                            target.getLocation().z).sub(v1);
                    v1.set(0, 0,0);

                    fxRenderer3D.line(v1, v2, Color.RED);
                }
            }
        }
        fxRenderer3D.end();

        // Labels are drawn with the 2D UI batch after the 3D pass, so the names always sit on top
        // of the models. Each instance is matched to its PlanetInfo by id, and the home instance
        // gets a label only if planets contains its id.
        astrocraft.getUIBatch().begin();
        for (ModelInstance instance : planetInstances) {
            for (PlanetInfo planetInfo : planets) {
                if (planetInfo.getId() == (long) instance.userData) {
                    v1.set(
                            planetInfo.getLocation().x - planet.getLocation().x,
                            planetInfo.getLocation().y - planet.getLocation().y,
                            planetInfo.getLocation().z - planet.getLocation().z);
                    camera.project(v1);
                    // Only points whose projected depth is above zero are labeled.
                    if (v1.z > 0) {
                        layout.setText(font, planetInfo.getName());
                        // The x position is shifted left by half the text width to center the
                        // name. y is raised by one line height so the text sits above the planet's
                        // center.
                        font.draw(astrocraft.getUIBatch(),
                                planetInfo.getName(),
                                v1.x * astrocraft.getScreenViewPort().getUnitsPerPixel() - layout.width/2,
                                v1.y * astrocraft.getScreenViewPort().getUnitsPerPixel() + layout.height);
                    }
                    // Only the first PlanetInfo with a matching id is labeled for each instance.
                    break;
                }
            }
        }
        astrocraft.getUIBatch().end();

        // The stage is drawn after the labels so that buttons, menus and windows cover planet
        // names.
        uiStage.draw();

        // The tutorial draws last, over everything else, and is given this screen so it can reach
        // the buttons and camera through the getters.
        astrocraft.getTutorial().render(astrocraft.getUIBatch(), this);
    }

    public VisImageButton getScanButton() {
        return scanButton;
    }

    public VisImageButton getMissionButton() {
        return missionButton;
    }

    /**
     * Linear search that returns the first match. It returns null for -1 or for any id that is not
     * in the current mode's list.
     */
    private PlanetInfo findPlanetInfo(long planetId) {
        PlanetInfo planetInfo = null;
        for (PlanetInfo info : planets) {
            if (info.getId() == planetId) {
                planetInfo = info;
                break;
            }
        }
        return planetInfo;
    }

    /**
     * Returns the first instance whose stored id matches, or null. Callers must expect null before
     * the first search response arrives.
     */
    public ModelInstance getPlanetInstance(long planetId) {
        ModelInstance instance = null;
        for (ModelInstance candidate : planetInstances) {
            if ((long)candidate.userData == planetId) {
                instance = candidate;
                break;
            }
        }
        return instance;
    }

    @Override
    public void dispose() {
        // Releases the models, batch, font and stage this screen created.
        modelBatch.dispose();
        planetModel.dispose();
        coord.dispose();
        lineModel.dispose();
        font.dispose();
        uiStage.dispose();
    }

    @Override
    public void show() {

    }

    @Override
    public void resize(int width, int height) {
        // Resets the GL viewport to the full window. The stage viewport is then updated with
        // camera centering on, so UI coordinates match the new size.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiStage.getViewport().update(width, height, true);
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

    public PerspectiveCamera getCamera() {
        return camera;
    }
}
