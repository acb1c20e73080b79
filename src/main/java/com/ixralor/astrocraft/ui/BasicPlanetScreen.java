/*
 * A base libGDX planet view. The constructor sets up an orthographic camera, a UI stage and a
 * world built from the player's planet, then routes input through the tutorial, the stage and a
 * camera gesture controller. Each frame, render refreshes the resource bars from the planet,
 * advances the stage and ticks the world once, runs the tutorial, then draws the world, the hint
 * overlay, the UI and the tutorial on top. Subclasses hook in through addInputController and
 * createUI, which the constructor calls, and reach the camera through getCamera.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.DirectRenderWorld;
import com.ixralor.astrocraft.GestureCameraController;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.WorldBuilder;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public class BasicPlanetScreen implements Screen {
	protected Player player;
	protected Planet planet;

	protected OrthographicCamera camera;
	protected DirectRenderWorld world;
	protected Stage uiStage;
	protected AstroCraft astrocraft;

	protected GestureDetector gestureDetector;

	protected HintRenderer hintRenderer;

	protected InputMultiplexer inputMultiplexer;

	protected VisTable statusTable;
	protected LabelProgressBar gasBar;
	protected LabelProgressBar mineralBar;
	protected LabelProgressBar supplyBar;

	protected VisLabel buildingLabel;
	protected VisLabel unitLabel;

	public BasicPlanetScreen(final AstroCraft astrocraft, Player player, Planet planet) {
		this.astrocraft = astrocraft;
		this.player = player;
		this.planet = planet;

		hintRenderer = new HintRenderer(astrocraft.getShapeRenderer());

		camera = new OrthographicCamera();
		// The world view is 1000 units wide, and its height is scaled by the screen's aspect
		// ratio, so a 1920x1080 screen gives 1000 by 562.5.
		camera.setToOrtho(false, 1000f,
				1000f * astrocraft.getScreenViewPort().getScreenHeight() / astrocraft.getScreenViewPort().getScreenWidth());

		uiStage = new Stage(astrocraft.getScreenViewPort(), astrocraft.getUIBatch());
		world = new DirectRenderWorld(camera);

		gestureDetector = new GestureDetector(new GestureCameraController(camera));

		// Each event goes to the tutorial first, then the UI stage, then camera gestures, so an
		// earlier handler that consumes an event hides it from the later ones.
		inputMultiplexer = new InputMultiplexer(astrocraft.getTutorial(), uiStage,
				gestureDetector);
		// This runs before the multiplexer is installed. Because the constructor calls it, a
		// subclass override runs before that subclass's own field initializers.
		addInputController();
		Gdx.input.setInputProcessor(inputMultiplexer);

		// build the planet's buildings & units as the friendly side
		try {
			// Side 0 is the friendly side. A build failure is only printed, and the screen stays
			// up with whatever was built.
			WorldBuilder.buildPlanet(0, world, player, planet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		createUI();

	}

	/**
	 * Override to add your own gesture listener
	 */
	protected void addInputController() {

	}

	protected void createUI() {
		statusTable = new VisTable();

		gasBar = new LabelProgressBar(Resources.iconAtlas.findRegion("c_gas"));
		statusTable.add(gasBar).padRight(10f);

		mineralBar = new LabelProgressBar(Resources.iconAtlas.findRegion("c_mineral"));
		statusTable.add(mineralBar).padRight(10f);

		supplyBar = new LabelProgressBar(Resources.iconAtlas.findRegion("c_supply"));
		statusTable.add(supplyBar).padRight(10f);

		statusTable.row();

		statusTable.pack();

		// Once pack has given the table its size, this pins its top-right corner to the stage's
		// top-right corner.
		statusTable.setPosition(uiStage.getWidth() - statusTable.getWidth(),
				uiStage.getHeight() - statusTable.getHeight());

		uiStage.addActor(statusTable);

	}

	@Override
	public void show() {

	}

	@Override
	public void resize(int width, int height) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// On resize the camera switches to the window's pixel size, which replaces the 1000-unit
		// width set in the constructor, and the lines below re-centre it on the origin.
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		uiStage.getViewport().update(width, height, true);

		camera.position.x = 0;
		camera.position.y = 0;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The bars are refreshed before the stage acts, so this frame draws current figures.
		updateUI();

		uiStage.act(delta);
		world.tick();

		astrocraft.getTutorial().run(delta);

		camera.update();
		astrocraft.getWorldBatch().setProjectionMatrix(camera.combined);

		world.render(astrocraft.getWorldBatch(), delta);

		hintRenderer.setProjectionMatrix(camera.combined);
		hintRenderer.render();

		uiStage.draw();

		// The tutorial is drawn after the stage so that it sits above the UI.
		astrocraft.getTutorial().render(astrocraft.getUIBatch(), this);

	}

	protected void updateUI() {
		// refresh the planet's resource and supply figures
		planet.updateProperties();

		mineralBar.setValue(planet.getMineral(), planet.getMineralLimit());
		gasBar.setValue(planet.getGas(), planet.getGasLimit());
		// Supply shows the current unit count against the planet's supply limit.
		supplyBar.setValue(planet.getUnits().size, planet.getSupplyLimit());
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

	@Override
	public void dispose() {
		// Only the UI stage is disposed here.
		uiStage.dispose();
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

}
