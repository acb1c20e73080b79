/*
 * Runs the local player's home planet screen: left taps on the world are turned into world
 * coordinates and handled according to a selection mode. In the default mode a tap selects a
 * building and opens an option menu placed at it; the menu's buttons either open a window or
 * switch the mode so the next tap picks an upgrade target or a building site. A troops view
 * collects home-troop units into a pane and deploys them at tapped points, sending each move to
 * the server. updateUI advances the planet each frame, adds newly produced units to the world, and
 * keeps the menu and a name label on the selected building. createUI must have built the menu,
 * windows and pane before taps or updateUI use them.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.BuildingUnit;
import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.GestureCameraController;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.World;
import com.ixralor.astrocraft.WorldBuilder;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.GasStorage;
import com.ixralor.astrocraft.buildings.MineralStorage;
import com.ixralor.astrocraft.buildings.ResourceCollector;
import com.ixralor.astrocraft.buildings.SupplyDepot;
import com.ixralor.astrocraft.buildings.TechLab;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.graphics.BuildingRenderer;
import com.ixralor.astrocraft.net.MessagePayload;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class MyPlanetScreen extends BasicPlanetScreen {

	/**
	 * The player and planet come from the local database, so this screen always shows that
	 * player's first planet.
	 */
	public MyPlanetScreen(final AstroCraft astrocraft) {
		super(astrocraft, astrocraft.getLocalDatabase().getPlayer(), astrocraft.getLocalDatabase().getFirstPlanet());
	}

	/**
	 * The building whose option menu is open, with its renderer flagged as selected. The build and
	 * upgrade taps cast its building to ConstructionCore, so those modes rely on it still being a
	 * construction core when the tap arrives.
	 */
	private BuildingUnit selectedBuilding = null;

	public BuildingUnit getSelectedBuilding() {
		return selectedBuilding;
	}

	private OptionMenu optionMenu;
	private BuildingsWindow buildingsWindow;
	private InfoWindow infoWindow;
	private UnitFactoryWindow unitFactoryWindow;
	private VisLabel selectedLabel;

	private ResearchWindow researchWindow;

	public OptionMenu getOptionMenu() {
		return optionMenu;
	}

	public BuildingsWindow getBuildingsWindow() {
		return buildingsWindow;
	}

	public UnitFactoryWindow getUnitFactoryWindow() {
		return unitFactoryWindow;
	}

	private RecipeInfoWindow recipeInfoWindow;

	/**
	 * Decides what the next left tap on the world means. None is ordinary building selection.
	 */
	enum SelectionMode {
		UpgradeBuilding, BuildBuilding, DeployUnit, SelectUnit, None
	}

	private SelectionMode selectionMode = SelectionMode.None;

	public SelectionMode getSelectionMode() {
		return selectionMode;
	}

	public VisImageButton getUniverseBtn() {
		return universeBtn;
	}

	public VisImageButton getCraftBtn() {
		return craftBtn;
	}

	/**
	 * Set by the buildings window listener just before BuildBuilding mode is entered. It stays -1
	 * until a building type is first chosen.
	 */
	private int buildingTypeId = -1;

	@Override
	protected void addInputController() {
		inputMultiplexer.removeProcessor(gestureDetector);
		gestureDetector = new GestureDetector(new GestureCameraController(camera) {
			Vector3 tp = new Vector3();

			@Override
			public boolean tap(float x, float y, int count, int button) {
				// Non-left buttons return false so the tap is not reported as handled.
				if (button != Buttons.LEFT) {
					return false;
				}
				// tp is converted from screen to world coordinates in place, and every branch
				// below uses the world position.
				camera.unproject(tp.set(x, y, 0));
				Thing target = world.click(tp.x, tp.y);
				// Upgrade mode uses up exactly one tap. A building opens the info window in
				// upgrade mode with the selected construction core as the upgrader; anything else
				// reopens the menu. Either way the mode returns to None and the hint is cleared.
				if (selectionMode == SelectionMode.UpgradeBuilding) {
					if (target == null || !(target instanceof BuildingUnit)) {
						optionMenu.open(uiStage);
					} else {
						Building targetBuilding = ((BuildingUnit) target).getBuilding();
						infoWindow.setBuilding(targetBuilding, true,
								(ConstructionCore) selectedBuilding.getBuilding());
						uiStage.addActor(infoWindow.fadeIn());
					}
					selectionMode = SelectionMode.None;
					hintRenderer.clean();
					return true;
				} else if (selectionMode == SelectionMode.BuildBuilding) {
					// Only an empty spot can be built on. On success the building is created
					// locally, a build request goes to the server, and the building is added to
					// the world right away. On refusal, canBuild's message from actionOutput is
					// shown as a hint.
					if (target == null || !(target instanceof BuildingUnit)) {
						// One timestamp is passed to both canBuild and build, so the check and the
						// build are judged at the same moment.
						long time = TimeUtils.millis();
						Vector2 position = new Vector2(tp.x, tp.y);
						if (((ConstructionCore) selectedBuilding.getBuilding()).canBuild(planet, position,
								buildingTypeId, time, actionOutput)) {
							Building building = ((ConstructionCore) selectedBuilding.getBuilding()).build(planet,
									position, buildingTypeId, time);
							astrocraft.getNetworkClient()
									.request(
											new MessagePayload(MessagePayload.RequestType.BUILD_BUILDING,
													astrocraft.getNetworkClient().protobufConverter.encodeBuildBuilding(
															planet.getId(), selectedBuilding.getBuildingId(),
															position, buildingTypeId)),
											null);
							world.buildBuilding(0, player, planet, building);
						} else {
							astrocraft.getTutorial().showHint(actionOutput.message);
						}
					} else {
						astrocraft.getTutorial().showHint("please select a empty space");
					}
					optionMenu.open(uiStage);
					selectionMode = SelectionMode.None;
					hintRenderer.clean();
					return true;
				} else if (selectionMode == SelectionMode.SelectUnit) {
					// Scans the home troop (index 0) for units within five times their recipe size
					// of the tap; for example, size 4 gives a radius of 20 world units. When
					// several uncollected units match, the last one in troop order wins.
					int selectedUnitId = -1;
					for (int i = 0; i < planet.getTroops().get(0).getUnits().size; i++) {
						int unitId = planet.getTroops().get(0).getUnits().get(i);
						PlayerUnit playerUnit = planet.getUnits().get(unitId);
						if (tp.dst(playerUnit.x, playerUnit.y, 0) < player.getCraftRecipes()
								.get(playerUnit.getRecipeId()).getSize() * 5) {
							if (!collectedUnitIds.contains(unitId)) {
								selectedUnitId = unitId;
							}
						}
					}
					collectedUnitIds.add(selectedUnitId);
					if (selectedUnitId != -1) {
						unitContainerPane.addUnit(selectedUnitId,
								planet.getUnits().get(selectedUnitId).getRecipeId());
					}
					return true;
				} else if (selectionMode == SelectionMode.DeployUnit) {
					if (currentRecipe != -1) {
						int unitIndex = unitContainerPane.removeUnitByRecipe(currentRecipe);
						if (unitIndex != -1) {
							collectedUnitIds.removeValue(unitIndex);
							moveUnit(world, unitIndex, tp.x, tp.y);
							return true;
						}
					}
					return false;
				}
				if (target != null) {
					if (target instanceof BuildingUnit) {
						// Tapping the same building while its menu is open only uses up the tap. A
						// new building, or a closed menu, moves the selection highlight and
						// reopens the menu.
						if (selectedBuilding != target || optionMenu.isClose()) {
							if (selectedBuilding != null) {
								((BuildingRenderer) selectedBuilding.getDrawable()).setSelected(false);
							}
							selectedBuilding = (BuildingUnit) target;
							((BuildingRenderer) selectedBuilding.getDrawable()).setSelected(true);
							// Sets menu buttons by building type. Storage, collector, depot and
							// command center show only Info. A construction core adds Upgrade and
							// Build, a factory adds Build, and a tech lab adds Research. Any other
							// type keeps the previous button visibility, and Info is never hidden.
							if (selectedBuilding.getBuilding() instanceof GasStorage
									|| selectedBuilding.getBuilding() instanceof MineralStorage
									|| selectedBuilding.getBuilding() instanceof ResourceCollector
									|| selectedBuilding.getBuilding() instanceof SupplyDepot
									|| selectedBuilding.getBuilding() instanceof CommandCenter) {
								optionMenu.hideButton("Upgrade");
								optionMenu.hideButton("Build");
								optionMenu.hideButton("Research");
							} else if (selectedBuilding.getBuilding() instanceof ConstructionCore) {
								optionMenu.showButton("Upgrade");
								optionMenu.showButton("Build");
								optionMenu.hideButton("Research");
							} else if (selectedBuilding.getBuilding() instanceof UnitFactory) {
								optionMenu.hideButton("Upgrade");
								optionMenu.showButton("Build");
								optionMenu.hideButton("Research");
							} else if (selectedBuilding.getBuilding() instanceof TechLab) {
								optionMenu.hideButton("Upgrade");
								optionMenu.hideButton("Build");
								optionMenu.showButton("Research");
							}
							// Projects the building's world position to screen pixels, then scales
							// it to UI stage units. For example, a projected x of 400 at 0.5 units
							// per pixel places the menu at x 200.
							tp.set(selectedBuilding.getPosition().x, selectedBuilding.getPosition().y, 0);
							camera.project(tp);
							optionMenu.move(tp.x * astrocraft.getScreenViewPort().getUnitsPerPixel(),
									tp.y * astrocraft.getScreenViewPort().getUnitsPerPixel());
							optionMenu.open(uiStage);
						}
						return true;
					} else {
						// A tap on a non-building thing clears the selection and counts as
						// handled. A tap on empty space clears it too but falls through to return
						// false.
						if (selectedBuilding != null) {
							((BuildingRenderer) selectedBuilding.getDrawable()).setSelected(false);
						}
						selectedBuilding = null;
						optionMenu.close();
						return true;
					}
				} else {
					if (selectedBuilding != null) {
						((BuildingRenderer) selectedBuilding.getDrawable()).setSelected(false);
					}
					selectedBuilding = null;
					optionMenu.close();
				}
				return false;
			}
		});
		inputMultiplexer.addProcessor(gestureDetector);
		super.addInputController();
	}

	/**
	 * actionOutput is reused as the buffer canBuild fills with a refusal message. This tp belongs
	 * to updateUI and is separate from the tap handler's own vector.
	 */
	ActionMessage actionOutput = new ActionMessage();
	Vector3 tp = new Vector3();
	/**
	 * Ids of units currently held in the pane. They stop a unit from being added twice, and a
	 * deploy removes its id again.
	 */
	private IntArray collectedUnitIds = new IntArray();

	/**
	 * Moves every world actor in unit list 0 whose unit id matches, updates the planet model's
	 * coordinates, then sends a move request that encodes the updated unit.
	 */
	private void moveUnit(World world, int unitIndex, float x, float y) {
		for (int i = 0; i < world.getUnits().get(0).size; i++) {
			if (world.getUnits().get(0).get(i) instanceof CraftUnit) {
				if (((CraftUnit) world.getUnits().get(0).get(i)).getUnitId() == unitIndex) {
					world.getUnits().get(0).get(i).setPosition(x, y);
				}
			}
		}
		planet.getUnits().get(unitIndex).setX(x);
		planet.getUnits().get(unitIndex).setY(y);
		astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.MOVE_UNIT,
				astrocraft.getNetworkClient().protobufConverter.encodeMoveUnit(planet.getId(), unitIndex,
						planet.getUnits().get(unitIndex))),
				null);
	}

	@Override
	protected void createUI() {
		super.createUI();
		// The chat window is added only when it is not already on the stage; contains is called
		// with identity comparison, so the same window is never added twice.
		VisImageButton chatBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("chat")));
		chatBtn.setPosition(10, uiStage.getViewport().getWorldHeight() / 2f);
		chatBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!uiStage.getActors().contains(astrocraft.getChatWindow(), true)) {
					astrocraft.getChatWindow().setSize(500f, astrocraft.getScreenViewPort().getWorldHeight());
					astrocraft.getChatWindow().centerWindow();
					uiStage.addActor(astrocraft.getChatWindow().fadeIn());
				}
			}
		});
		uiStage.addActor(chatBtn);
		createMainUI();
		createWindows();
		createMenu();
		createMoveUnitUI();
	}

	private WidgetGroup moveUnitUI;

	/**
	 * Builds the troops view, hidden until the troops button shows it. Return swaps back to the
	 * main UI and None mode, and units already collected stay in the pane.
	 */
	private void createMoveUnitUI() {
		moveUnitUI = new WidgetGroup();
		moveUnitUI.setVisible(false);
		uiStage.addActor(moveUnitUI);
		VisImageButton returnBtn = new VisImageButton(
				new TextureRegionDrawable(Resources.iconAtlas.findRegion("back")));
		returnBtn.setPosition(10, 10);
		returnBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				selectionMode = SelectionMode.None;
				moveUnitUI.setVisible(false);
				mainUI.setVisible(true);
			}
		});
		moveUnitUI.addActor(returnBtn);
		// Clicking a unit in the pane only records its recipe. Later deploy taps place units of
		// that recipe.
		unitContainerPane = new UnitContainerPane(player.getCraftRecipes(), true, 0,
				astrocraft.getRecipeInfoWindow());
		unitContainerPane.setListener(new UnitContainerPane.PlayerUnitListener() {
			@Override
			public void clicked(int unitIndex, int recipeIndex, ProdCraftRecipe craftRecipe) {
				currentRecipe = recipeIndex;
			}
		});
		unitContainerPane.setPosition(10, 80 + returnBtn.getHeight(), Align.bottomLeft);
		moveUnitUI.addActor(unitContainerPane);
		VisTextButton collectAllBtn = new VisTextButton("Collect ALL");
		collectAllBtn.setPosition(120, 10);
		collectAllBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Adds every home-troop unit not yet collected, using the same id list as single
				// collection, so the two never duplicate.
				for (int i = 0; i < planet.getTroops().get(0).getUnits().size; i++) {
					int unitId = planet.getTroops().get(0).getUnits().get(i);
					PlayerUnit playerUnit = planet.getUnits().get(unitId);
					if (!collectedUnitIds.contains(unitId)) {
						collectedUnitIds.add(unitId);
						unitContainerPane.addUnit(unitId, playerUnit.getRecipeId());
					}
				}
			}
		});
		moveUnitUI.addActor(collectAllBtn);
		// A toggle: checked means SelectUnit and unchecked means DeployUnit, and its label names
		// the mode just entered.
		collectBtn = new VisTextButton("Collect", "toggle");
		collectBtn.setPosition(220, 10);
		collectBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (collectBtn.isChecked()) {
					selectionMode = SelectionMode.SelectUnit;
					collectBtn.setText("Collect");
				} else {
					selectionMode = SelectionMode.DeployUnit;
					collectBtn.setText("Deploy");
				}
			}
		});
		moveUnitUI.addActor(collectBtn);
	}

	/**
	 * Upgrade only switches mode for a construction core, and it closes the menu so the next tap
	 * picks the target. The menu starts closed until a building is tapped.
	 */
	private void createMenu() {
		optionMenu = new OptionMenu();
		optionMenu.addButton("Info", "info", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (selectedBuilding != null) {
					infoWindow.setBuilding(selectedBuilding.getBuilding(), false, null);
					uiStage.addActor(infoWindow.fadeIn());
				}
			}
		});
		optionMenu.addButton("Upgrade", "upgrade", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (selectedBuilding != null) {
					if (selectedBuilding.getBuilding() instanceof ConstructionCore) {
						selectionMode = SelectionMode.UpgradeBuilding;
						optionMenu.close();
					}
				}
			}
		});
		optionMenu.addButton("Research", "research", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (selectedBuilding != null && selectedBuilding.getBuilding() instanceof TechLab) {
					researchWindow.update((TechLab) selectedBuilding.getBuilding());
					uiStage.addActor(researchWindow.fadeIn());
				}
			}
		});
		optionMenu.addButton("Build", "build", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (selectedBuilding != null) {
					if (selectedBuilding.getBuilding() instanceof UnitFactory) {
						unitFactoryWindow.setUnitFactory((UnitFactory) selectedBuilding.getBuilding());
						uiStage.addActor(unitFactoryWindow.fadeIn());
					} else if (selectedBuilding.getBuilding() instanceof ConstructionCore) {
						buildingsWindow.setConstructionCore((ConstructionCore) selectedBuilding.getBuilding());
						uiStage.addActor(buildingsWindow.fadeIn());
					}
				}
			}
		});
		optionMenu.close();
		selectedLabel = new VisLabel();
		uiStage.addActor(selectedLabel);
	}

	private void createWindows() {
		infoWindow = new InfoWindow(astrocraft, planet);
		infoWindow.centerWindow();
		// A finished upgrade resets the mode to None.
		infoWindow.setListener(new InfoWindow.InfoWindowListener() {
			@Override
			public void upgrade() {
				selectionMode = SelectionMode.None;
			}

			@Override
			public void failedUpgrade() {

			}
		});
		buildingsWindow = new BuildingsWindow(astrocraft, planet);
		buildingsWindow.centerWindow();
		// Choosing a building enters BuildBuilding mode, draws the command center's building
		// radius as a hint circle, and remembers the type id for the next tap.
		buildingsWindow.setBuildingListener(new BuildingsWindow.BuildingListener() {
			@Override
			public void clicked(Building building) {
				selectionMode = SelectionMode.BuildBuilding;
				hintRenderer.addCircle(planet.getCommandCenter().getPosition().x,
						planet.getCommandCenter().getPosition().y, planet.getCommandCenter().getBuildingRadius());
				buildingTypeId = building.getTypeId();
				buildingsWindow.fadeOut();
			}
		});
		recipeInfoWindow = new RecipeInfoWindow();
		recipeInfoWindow.centerWindow();
		researchWindow = new ResearchWindow(astrocraft, planet);
		researchWindow.centerWindow();
		unitFactoryWindow = new UnitFactoryWindow(astrocraft, player, planet);
		unitFactoryWindow.centerWindow();
	}

	private WidgetGroup mainUI;
	private VisImageButton universeBtn;
	private VisImageButton craftBtn;
	private UnitContainerPane unitContainerPane;
	private VisTextButton collectBtn;

	private void createMainUI() {
		mainUI = new WidgetGroup();
		mainUI.setVisible(true);
		uiStage.addActor(mainUI);
		universeBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("compass")));
		// This button is placed 74 units in from the right edge. Both screen buttons below replace
		// this screen with a newly created one.
		universeBtn.setPosition(astrocraft.getScreenViewPort().getWorldWidth() - 74, 10);
		universeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				astrocraft.setScreen(new UniverseScreen(astrocraft));
			}
		});
		mainUI.addActor(universeBtn);
		craftBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("craft")));
		craftBtn.setPosition(10, 10);
		craftBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				astrocraft.setScreen(new DesignScreen(astrocraft, planet));
			}
		});
		mainUI.addActor(craftBtn);
		VisImageButton moveUnitsBtn = new VisImageButton(
				new TextureRegionDrawable(Resources.iconAtlas.findRegion("troops")));
		moveUnitsBtn.setPosition(84, 10);
		moveUnitsBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Checked is the toggle's Collect state, so the view opens collecting and one
				// press switches it to Deploy.
				collectBtn.setText("Collect");
				collectBtn.setChecked(true);
				selectionMode = SelectionMode.SelectUnit;
				moveUnitUI.setVisible(true);
				mainUI.setVisible(false);
			}
		});
		mainUI.addActor(moveUnitsBtn);
	}

	@Override
	protected void updateUI() {
		super.updateUI();
		long time = TimeUtils.millis();
		// The planet's simulation is advanced here once per UI update, using wall-clock
		// milliseconds.
		// Units a factory finishes join the home troop's end and the world.
		int unitCount = planet.getUnits().size;
		// The growth in planet units gives the number of new units. For example, 10 units becoming
		// 12 with a home troop of size 7 builds troop entries 5 and 6.
		planet.update(time, player);
		IntArray home = planet.getTroops().get(0).getUnits();
		for (int i = home.size - (planet.getUnits().size - unitCount); i < home.size; i++) {
			PlayerUnit playerUnit = planet.getUnits().get(home.get(i));
			// Each unit is built in its own try, so one failure is printed and the rest are still
			// added.
			try {
				WorldBuilder.buildUnit(world, 0, player, home.get(i), playerUnit, playerUnit.getX(), playerUnit.getY(), playerUnit.getRotation());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both windows are refreshed with the same timestamp the planet was updated with.
		infoWindow.update(time, planet);
		unitFactoryWindow.update(time, player, planet);
		// The menu and label follow the selected building every frame as the camera moves. The
		// label is centred horizontally and sits its preferred height plus 50 units above the
		// building.
		if (selectedBuilding != null) {
			tp.set(selectedBuilding.getPosition().x, selectedBuilding.getPosition().y, 0);
			camera.project(tp);
			optionMenu.move(tp.x * astrocraft.getScreenViewPort().getUnitsPerPixel(),
					tp.y * astrocraft.getScreenViewPort().getUnitsPerPixel());
			selectedLabel.setText(selectedBuilding.getBuilding().getName() + " Lvl "
					+ selectedBuilding.getBuilding().getUpgradeLevel());
			selectedLabel.setVisible(true);
			selectedLabel.setPosition(
					tp.x * astrocraft.getScreenViewPort().getUnitsPerPixel() - selectedLabel.getPrefWidth() / 2f,
					tp.y * astrocraft.getScreenViewPort().getUnitsPerPixel() + selectedLabel.getPrefHeight() + 50f);
		} else {
			selectedLabel.setVisible(false);
		}
	}

	/**
	 * show, pause, resume and hide have empty bodies and do not call the base versions.
	 */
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

	/**
	 * Stays -1 until a unit in the pane is clicked, and deploy taps do nothing until then. It is
	 * not reset after a deploy, so repeated taps keep placing units of the same recipe.
	 */
	private int currentRecipe = -1;

}
