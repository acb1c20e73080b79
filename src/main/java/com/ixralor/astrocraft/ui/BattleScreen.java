/*
 * Runs an attack on a defending planet. The constructor builds the defender's planet as side 1 and
 * fills a pane with the attacking troop's units. Each primary tap far enough from the enemy
 * command center places one unit of the selected recipe as side 0. The first placement stamps the
 * start time and starts the WorldAnalyzer's battle; after that, render advances the world in fixed
 * ticks, tests the analyzer and updates the timer. When the analyzer reports the end,
 * battleFinished packs the placements, destroyed ids and loot into a BattleResult and sends it. On
 * reply it shows the result window and updates the mission.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.BuildingUnit;
import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.DirectRenderWorld;
import com.ixralor.astrocraft.GestureCameraController;
import com.ixralor.astrocraft.MissionData;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.Unit;
import com.ixralor.astrocraft.World;
import com.ixralor.astrocraft.WorldAnalyzer;
import com.ixralor.astrocraft.WorldBuilder;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.RequestListener;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.utils.Math2D;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class BattleScreen implements Screen {

	private Planet defendPlanet;
	private Player defender;

	private Planet attackPlanet;
	private Player attacker;
	private Troop attackTroop;

	private OrthographicCamera camera;
	private DirectRenderWorld world;

	private WorldAnalyzer worldAnalyzer;

	private Stage uiStage;

	private AstroCraft astrocraft;

	private VisTable infoTable;
	private VisLabel starLabel;
	private VisLabel mineralLabel;
	private VisLabel gasLabel;
	private VisLabel timeLeftLabel;
	private VisLabel percentLabel;
	private VisLabel unitDestroyedLabel;

	private BattleResultWindow battleResultWindow;

	private UnitContainerPane troopPane;

	/**
	 * This holds frame time not yet consumed by whole world ticks, and carries it into the next
	 * frame.
	 */
	private float storedDelta = 0f;
	/**
	 * The value 0 means no unit has been placed yet. The first placement sets it to wall-clock
	 * milliseconds, which gates battle testing in render.
	 */
	private long startTimestamp = 0;

	/**
	 * The builders are reused; every field or list they fill is set or cleared again before each
	 * build.
	 */
	private GameProtos.BattleResult.Builder battleResultBuilder = GameProtos.BattleResult.newBuilder();
	private GameProtos.UnitPlacement.Builder unitPlacementBuilder = GameProtos.UnitPlacement.newBuilder();
	private GameProtos.Vector2.Builder vector2Builder = GameProtos.Vector2.newBuilder();

	/**
	 * This is the log of every placed unit, in order, and it is copied into the result when the
	 * battle ends.
	 */
	private Array<GameProtos.UnitPlacement> unitPlacements = new Array<GameProtos.UnitPlacement>();

	/**
	 * The recipe that taps will place. The value -1 means none is selected, and then taps place
	 * nothing.
	 */
	private int currentRecipe = -1;

	public BattleScreen(final AstroCraft astrocraft,
			final Planet defendPlanet,
			Player attacker,
			Troop attackTroop) {
		this.astrocraft = astrocraft;
		this.defendPlanet = defendPlanet;
		this.attacker = attacker;
		// The defender and the attacking planet are looked up in the local database by the
		// planet's user id and the troop's planet id.
		this.defender = astrocraft.getLocalDatabase().getPlayer(defendPlanet.getUserId());
		this.attackPlanet = astrocraft.getLocalDatabase().getPlanet(attackTroop.getPlanetId());
		this.attackTroop = attackTroop;

		camera = new OrthographicCamera();
		camera.setToOrtho(false, 1000f,
				1000f * astrocraft.getScreenViewPort().getScreenHeight() / astrocraft.getScreenViewPort().getScreenWidth());

		world = new DirectRenderWorld(camera);

		worldAnalyzer = new WorldAnalyzer(defendPlanet);

		uiStage = new Stage(astrocraft.getScreenViewPort(), astrocraft.getUIBatch());

		InputMultiplexer inputMultiplexer = new InputMultiplexer(astrocraft.getTutorial(), uiStage,
				new GestureDetector(new GestureCameraController(camera) {
					// These are reused across taps, so a tap allocates no new vectors.
					Vector3 tp = new Vector3();
					Vector2 tapPosition = new Vector2();

					@Override
					public boolean tap(float x, float y, int count, int button) {
						// Only button 0, the primary button or touch, places units; other buttons
						// fall through to return false.
						if (button == 0) {
							// This converts the screen tap into world coordinates inside tp.
							camera.unproject(tp.set(x, y, 0));
							// only when a troop group is selected
							if (currentRecipe != -1) {

								tapPosition.set(tp.x, tp.y);

								// units must be placed away from the enemy command center
								if (tapPosition.dst(defendPlanet.getCommandCenter().getPosition()) > defendPlanet.getCommandCenter().getBuildingRadius() + 300) {
									// add new troop unit to world
									int unitIndex = troopPane.removeUnitByRecipe(currentRecipe);
									// The value -1 means no unit of the selected recipe is left in
									// the pane, so the tap is not consumed.
									if (unitIndex != -1) {
										try {
											// The first successful placement starts the battle: it
											// stamps the time, updates the defending planet to
											// that moment for the defender, and starts the
											// analyzer.
											if (startTimestamp == 0) {
												startTimestamp = TimeUtils.millis();
												defendPlanet.update(startTimestamp, defender);
												startBattle();
											}

											// Each unit is rotated to face the enemy command
											// center from where it lands.
											float rotation = Math2D.lookAtAngle(tapPosition, defendPlanet
													.getCommandCenter()
													.getPosition());
											// A failure here or below is only printed. The unit
											// has already been taken out of troopPane, and the tap
											// is still consumed.
											WorldBuilder.buildUnit(world, 0, attacker, unitIndex,
													attackPlanet.getUnits().get(unitIndex), tp.x, tp.y,
													rotation);

											// record the placement
											vector2Builder.setX(tp.x);
											vector2Builder.setY(tp.y);

											unitPlacementBuilder.setUnitId(unitIndex);
											// The timestamp stores the world's tick count, not
											// milliseconds.
											unitPlacementBuilder.setTimestamp(world.getTickCount());
											unitPlacementBuilder.setPosition(vector2Builder.build());

											unitPlacements.add(unitPlacementBuilder.build());
										} catch (Exception e) {
											e.printStackTrace();
										}
										return true;
									}
								} else {
									// Taps within the building radius plus 300 units of the
									// command center only show this hint and place nothing.
									astrocraft.getTutorial().showHint("too close to enemy command center");
								}
							}
						}

						// Unhandled taps return false, so the camera controller's other gestures
						// still apply.
						return false;
					}
				}));
		Gdx.input.setInputProcessor(inputMultiplexer);

		createUI();

		try {
			// The defender is built as side 1, which is the side battleFinished reads enemy losses
			// from. The analyzer only gets the world if the build succeeds.
			WorldBuilder.buildPlanet(1, world, defender, defendPlanet);
			worldAnalyzer.setWorld(world);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startBattle() {
		worldAnalyzer.startBattle();

	}

	private void createUI() {
		VisTextButton close = new VisTextButton("x");
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Closing leaves for MyPlanetScreen without building or sending a battle result.
				astrocraft.setScreen(new MyPlanetScreen(astrocraft));

				super.clicked(event, x, y);
			}
		});
		close.setPosition(uiStage.getWidth() - close.getWidth() - 20f, uiStage.getHeight() - close.getHeight()
				- 20f);
		uiStage.addActor(close);

		infoTable = new VisTable();
		starLabel = new VisLabel();
		starLabel.setText("Star:          ");
		infoTable.add(starLabel).left().row();
		mineralLabel = new VisLabel();
		infoTable.add(mineralLabel).left().row();
		gasLabel = new VisLabel();
		infoTable.add(gasLabel).left().row();
		percentLabel = new VisLabel();
		infoTable.add(percentLabel).left().row();
		unitDestroyedLabel = new VisLabel();
		infoTable.add(unitDestroyedLabel).left().row();
		infoTable.pack();
		infoTable.setPosition(10f, uiStage.getHeight() - infoTable.getHeight() - 10f);
		uiStage.addActor(infoTable);

		timeLeftLabel = new VisLabel();
		// This initial text stays until the first placement starts the timer in render.
		timeLeftLabel.setText("3M");
		timeLeftLabel.setPosition(uiStage.getWidth() / 2f - timeLeftLabel.getWidth(), 20f);
		uiStage.addActor(timeLeftLabel);

		// Create the unit container for troops
		troopPane = new UnitContainerPane(attacker.getCraftRecipes(), true, 0, this.astrocraft.getRecipeInfoWindow());
		// Clicking a unit in the pane selects its recipe for the taps that follow.
		troopPane.setListener(new UnitContainerPane.PlayerUnitListener() {
			@Override
			public void clicked(int unitIndex, int recipeIndex, ProdCraftRecipe craftRecipe) {
				currentRecipe = recipeIndex;
			}
		});

		// The first troop unit's recipe is preselected. The troop needs at least one unit,
		// otherwise get(0) throws.
		currentRecipe = attackPlanet.getUnits().get(attackTroop.getUnits().get(0)).getRecipeId();
		troopPane.clearUnits();
		// Each troop unit id is added together with its recipe, read from the attacking planet.
		for (int i = 0; i < attackTroop.getUnits().size; ++i) {
			troopPane.addUnit(attackTroop.getUnits().get(i), attackPlanet.getUnits()
					.get(attackTroop.getUnits().get(i))
					.getRecipeId());
		}

		troopPane.setPosition(100f, 100f);

		uiStage.addActor(troopPane);
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Unlike the planet screen, resize keeps the 1000-unit-wide view and re-centres it on the
		// origin.
		camera.setToOrtho(false, 1000f,
				1000f * astrocraft.getScreenViewPort().getScreenHeight() / astrocraft.getScreenViewPort().getScreenWidth());

		camera.position.x = 0;
		camera.position.y = 0;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		uiStage.act(delta);

		astrocraft.getTutorial().run(delta);

		// Once the analyzer reports the end, this block is skipped: the world stops ticking and
		// battleFinished is not reached again while isEnd stays true.
		if (!worldAnalyzer.isEnd()) {
			storedDelta += delta;

			// advance the world in fixed 60 Hz ticks
			while (storedDelta > World.WORLD_TICK) {
				world.tick();
				// Any leftover below one tick carries over. With a tick of 0.02 and a delta of
				// 0.05, two ticks run and 0.01 remains; because the test is strict, an exact
				// tick's worth waits a frame.
				storedDelta -= World.WORLD_TICK;
			}

			// Before the first placement the world still ticks, but the battle is not tested and
			// the timer keeps its initial text.
			if (startTimestamp != 0) {
				worldAnalyzer.testWorld();

				if (worldAnalyzer.isEnd()) {// battle ends now
					battleFinished();
				} else {
					timeLeftLabel.setText(StringUtil.getTimeDisplay(worldAnalyzer.getMillisLeft()));
				}

			}
		}

		// The loot shown is the total minus what remains, so a total of 1000 with 600 left reads
		// 400 / 1000.
		mineralLabel.setText("Mineral: " + (worldAnalyzer.getTotalMineral() - worldAnalyzer.getCurrentMineral())
				+ " / " + worldAnalyzer.getTotalMineral());
		gasLabel.setText("Gas: " + (worldAnalyzer.getTotalGas() - worldAnalyzer.getCurrentGas()) + " / "
				+ worldAnalyzer.getTotalGas());
		// With a total HP of zero there is nothing to destroy, shown as 0%.
		percentLabel.setText(String.format("Building: %.0f%%", worldAnalyzer.getTotalBuildingHP() == 0 ? 0f : (worldAnalyzer.getTotalBuildingHP() - worldAnalyzer
				.getCurrentBuildingHP()) * 100f / worldAnalyzer.getTotalBuildingHP()));
		// The destroyed share is (total - current) * 100 / total, so a total of 200 with 50 left
		// shows 75%.
		unitDestroyedLabel.setText(String.format("Unit: %.0f%%", worldAnalyzer.getTotalUnitHP() == 0 ? 0f : (worldAnalyzer.getTotalUnitHP() - worldAnalyzer
				.getCurrentUnitHP()) * 100f / worldAnalyzer.getTotalUnitHP()));
		starLabel.setText("Star: " + worldAnalyzer.getStar());

		camera.update();
		astrocraft.getWorldBatch().setProjectionMatrix(camera.combined);

		world.render(astrocraft.getWorldBatch(), delta);

		uiStage.draw();

		astrocraft.getTutorial().render(astrocraft.getUIBatch(), this);
	}

	protected void battleFinished() {
		// The result combines the analyzer's outcome, the placement log, the destroyed ids of both
		// sides and the loot. The window is built before the request, but it is only shown when
		// the reply arrives.
		battleResultBuilder.setAttackerWin(worldAnalyzer.isWin());
		battleResultBuilder.setStar(worldAnalyzer.getStar());
		battleResultBuilder.setAttackerPlanetId(attackPlanet.getId());
		battleResultBuilder.setDefenderPlanetId(defendPlanet.getId());
		battleResultBuilder.setTroopId(attackTroop.getId());
		// Repeated lists are cleared first so the reused builder holds only this battle's entries.
		battleResultBuilder.clearUnits();
		for (GameProtos.UnitPlacement unitPlacement : unitPlacements) {
			battleResultBuilder.addUnits(unitPlacement);
		}

		battleResultBuilder.clearEmemyBuildingDestroyed();
		battleResultBuilder.clearEnemyUnitsDestroyed();
		// Side 1 is the defender. Craft units report unit ids and buildings report building ids,
		// into separate lists.
		for (Unit unit : world.getDestroyedUnits().get(1)) {
			if (unit instanceof CraftUnit) {
				battleResultBuilder.addEnemyUnitsDestroyed(((CraftUnit) unit).getUnitId());
			} else if (unit instanceof BuildingUnit) {
				battleResultBuilder.addEmemyBuildingDestroyed(((BuildingUnit) unit).getBuildingId());
			}
		}

		battleResultBuilder.clearUnitsDestroyed();
		for (Unit unit : world.getDestroyedUnits().get(0)) {
			// Side 0 holds only placed attacker units. The cast expects each of them to be a
			// CraftUnit; any other type would throw ClassCastException.
			battleResultBuilder.addUnitsDestroyed(((CraftUnit) unit).getUnitId());
		}

		// Gas and mineral gained use the same total minus remaining figures shown in the labels.
		battleResultBuilder.setGas(worldAnalyzer.getTotalGas() - worldAnalyzer.getCurrentGas());
		battleResultBuilder.setMineral(worldAnalyzer.getTotalMineral() - worldAnalyzer.getCurrentMineral());

		final GameProtos.BattleResult battleResult = battleResultBuilder.build();

		battleResultWindow = new BattleResultWindow(astrocraft, battleResult, attacker, attackPlanet, defender,
				defendPlanet);
		battleResultWindow.centerWindow();

		// The result window appears only after the server replies; on failure a hint says so and
		// the screen stays as it is.
		astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.BATTLE_RESULT, battleResult),
				new RequestListener() {
					@Override
					public void sent() {
					}

					@Override
					public void response(MessagePayload payload) {
						System.out.println("success");
						// fadeIn returns the window, which is then added to the stage.
						uiStage.addActor(battleResultWindow.fadeIn());

						// Planets with ids below the mission start id are not missions, so there
						// is no mission bookkeeping for them.
						if (defendPlanet.getId() < MissionData.MISSION_PLANET_START_ID) return;
						// The mission index is the planet id minus the mission start id, so the
						// start id plus 2 maps to mission 2.
						MissionData missionData = attacker.getMissions().get((int) (defendPlanet.getId() - MissionData.MISSION_PLANET_START_ID));
						// The remaining mission loot drops by what this battle took, so 1000
						// mineral left minus 400 gained leaves 600.
						missionData.setMineralLeft(missionData.getMineralLeft() - battleResult.getMineral());
						missionData.setGasLeft(missionData.getGasLeft() - battleResult.getGas());
						// Best star keeps the better of the earlier best and this battle's star.
						missionData.setBestStar(Math.max(missionData.getBestStar(), battleResult.getStar()));
					}

					@Override
					public void failed() {
						astrocraft.getTutorial().showHint("failed to send the battle result");
					}
				});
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
		uiStage.dispose();
	}

}
