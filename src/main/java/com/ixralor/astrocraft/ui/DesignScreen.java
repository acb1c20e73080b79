/*
 * Shows a screen with two modes: a menu listing the player's craft recipes, and a design board
 * where one recipe is edited on a grid. Both modes are widget groups on one stage. enterDesign and
 * exitDesign swap which group is attached and add or remove the board's gesture detector, and the
 * design flag tells render whether to draw the board. Picking a recipe or pressing add loads the
 * board and enters design. The back button validates the recipe, stores it according to
 * recipeIndex, sends a BUILD_RECIPE request and returns to the menu.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.CraftConstant;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.LocalDatabase;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisImageButton;

public class DesignScreen implements Screen {
  private AstroCraft astrocraft;
  private Planet planet;
  private LocalDatabase localDatabase;
  private Stage uiStage;
  private WidgetGroup designRootGroup;
  private WidgetGroup mainRootGroup;

  private CraftComponentSelector craftComponentSelector;
  private RecipeContainerPane recipeContainerPane;

  private final GestureDetector gestureDetector;
  private ComponentInfoView componentInfoView;
  private RecipeInfoView recipeInfoView;
  private InputMultiplexer inputMultiplexer;

  /**
   * Index in the player's recipe list of the recipe on the board, or -1 for a new recipe that the
   * back button appends instead of replacing.
   */
  private int recipeIndex = 0;
  /**
   * True only while the design group is attached; render reads it to decide whether to update the
   * component info and draw the board.
   */
  private boolean design = false;

  private DesignBoard designBoard;

  /**
   * Row and column of the last cell tapped on the board; a component picked in the selector is
   * placed there, at 0,0 if nothing was tapped yet.
   */
  private int positionR;
  private int positionC;

  private Vector3 temp = new Vector3();

  public DesignScreen(AstroCraft astrocraft, Planet planet) {
    this.astrocraft = astrocraft;
    this.planet = planet;
    this.localDatabase = astrocraft.getLocalDatabase();

    uiStage = new Stage(astrocraft.getScreenViewPort(), astrocraft.getUIBatch());
    // The design UI is built first because the gesture detector below wraps designBoard, which
    // only exists after this call.
    createDesignUI();
    createMenuUI();

    gestureDetector = new GestureDetector(designBoard);
    // The multiplexer offers events to the tutorial first, then the stage; the board's detector,
    // appended on entering design, only gets events neither of them handled.
    inputMultiplexer = new InputMultiplexer(this.astrocraft.getTutorial(), uiStage);
  }

  protected void createMenuUI() {
    mainRootGroup = new WidgetGroup();
    mainRootGroup.setTouchable(Touchable.childrenOnly);

    recipeContainerPane = new RecipeContainerPane(localDatabase.getPlayer().getCraftRecipes(),
        astrocraft.getRecipeInfoWindow());
    recipeContainerPane.setListener(new RecipeContainerPane.CraftRecipeListener() {
      @Override
      public void clicked(int index, ProdCraftRecipe craftRecipe) {
        // Recipes the first planet reports as in use cannot be reopened; the player gets a hint
        // instead.
        if (localDatabase.getFirstPlanet().canChangeRecipe(index)) {
          recipeIndex = index;
          designBoard.setCraftRecipe(localDatabase.getPlayer().getCraftRecipes().get(index).getCraftRecipe());
          enterDesign();
        } else {
          astrocraft.getTutorial().showHint("Can not change recipes that are being used or in production.");
        }
      }

      @Override
      public void selected(int index, ProdCraftRecipe craftRecipe) {

      }
    });
    recipeContainerPane.setPosition(20, uiStage.getHeight() - 120, Align.top | Align.left);
    mainRootGroup.addActor(recipeContainerPane);

    VisImageButton backPlanetBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("planet")));
    backPlanetBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        astrocraft.setScreen(new MyPlanetScreen(astrocraft));
      }
    });
    backPlanetBtn.setPosition(10, 10, Align.bottom | Align.left);
    mainRootGroup.addActor(backPlanetBtn);
    mainRootGroup.setFillParent(true);

    VisImageButton addRecipeBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("add")));
    addRecipeBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Marks the board as holding a new recipe, so saving appends it rather than overwriting an
        // entry.
        recipeIndex = -1;
        designBoard.setCraftRecipe(new CraftRecipe());
        enterDesign();
      }
    });
    addRecipeBtn.setPosition(astrocraft.getScreenViewPort().getWorldWidth() - 74, 10, Align.bottom | Align.left);
    mainRootGroup.addActor(addRecipeBtn);
    mainRootGroup.setFillParent(true);

    // Only the menu group is attached here, so the screen opens in menu mode.
    uiStage.addActor(mainRootGroup);
  }

  protected void createDesignUI() {
    designRootGroup = new WidgetGroup();
    designRootGroup.setTouchable(Touchable.childrenOnly);

    craftComponentSelector = new CraftComponentSelector(planet);
    craftComponentSelector.setCraftComponentSelectListener(new CraftComponentSelector.CraftComponentSelectListener() {
      @Override
      public void select(CraftComponent craftComponent) {
        // Places the chosen component at the cell stored by the board's last tap.
        designBoard.add(positionR, positionC, craftComponent.getId());
      }
    });
    // Caps the selector at the stage height so it fits on screen, then pins it to the right edge
    // at the bottom.
    if (craftComponentSelector.getHeight() > uiStage.getHeight()) {
      craftComponentSelector.setHeight(uiStage.getHeight());
    }
    craftComponentSelector.setPosition(uiStage.getWidth() - craftComponentSelector.getWidth(), 0);

    recipeInfoView = new RecipeInfoView();
    recipeInfoView.setPosition(0, uiStage.getHeight() - recipeInfoView.getHeight());
    designRootGroup.addActor(recipeInfoView);

    componentInfoView = new ComponentInfoView();
    componentInfoView.setPosition(astrocraft.getScreenViewPort().getWorldWidth() - componentInfoView.getWidth(), astrocraft.getScreenViewPort().getWorldHeight() - componentInfoView.getHeight(), Align.bottom | Align.left);
    designRootGroup.addActor(componentInfoView);

    designBoard = new DesignBoard(CraftRecipe.MAX_RECIPE_SIZE, CraftRecipe.MAX_RECIPE_SIZE, 32);
    designBoard.setTutorial(astrocraft.getTutorial());
    designBoard.setDesignBoardListener(new DesignBoard.DesignBoardListener() {
      @Override
      public void updatedRecipe(ProdCraftRecipe craftRecipe) {
        recipeInfoView.setProdCraftRecipe(craftRecipe);
      }

      @Override
      public boolean tap(float x, float y, int r, int c, int count, int button) {
        positionR = r;
        positionC = c;
        temp.set(x, y, 0);
        uiStage.getCamera().unproject(temp);
        return false;
      }
    });

    VisImageButton backBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("back")));
    backBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // An invalid recipe is not stored or sent, but exitDesign below still runs, so its edits
        // are dropped.
        if (ProdCraftRecipe.validate(designBoard.getCraftRecipe().finish()).result) {
          for (CraftRecipe.CraftComponentPlacement placement : designBoard.getCraftRecipe().craftComponents) {
            System.out.println(".add(" + placement.getX() + ", " + placement.getY() + ", " + placement.getRotation() + ", 0x" + Integer.toHexString(placement.getComponentId()) + ")");
          }
          // An existing recipe is replaced at its index; a new one (-1) is appended to the end of
          // the list.
          if (recipeIndex != -1) {
            astrocraft.getLocalDatabase().getPlayer().getCraftRecipes().set(recipeIndex, new ProdCraftRecipe(designBoard.getCraftRecipe().finish()));
          } else {
            astrocraft.getLocalDatabase().getPlayer().getCraftRecipes().add(new ProdCraftRecipe(designBoard.getCraftRecipe().finish()));
          }
          // The server gets the encoded recipe with the same index, -1 for a new recipe.
          astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.BUILD_RECIPE, astrocraft.getNetworkClient().protobufConverter.encodeRecipe(designBoard.getCraftRecipe(), recipeIndex)));
          // An edit refreshes one entry in the pane, while an append rebuilds the whole list so
          // the new recipe shows.
          if (recipeIndex!=-1) {
            recipeContainerPane.updateCraftRecipe(recipeIndex);
          } else {
            recipeContainerPane.updateRecipes();
          }
        }
        exitDesign();

      }
    });
    backBtn.setPosition(10, 10, Align.bottom | Align.left);
    designRootGroup.addActor(backBtn);

    VisImageButton addComponentBtn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion("add")));
    addComponentBtn.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // The selector is not part of the group until this point; each press adds whatever fadeIn
        // returns.
        designRootGroup.addActor(craftComponentSelector.fadeIn());
      }
    });
    addComponentBtn.setPosition(uiStage.getWidth() - addComponentBtn.getWidth() - 10, 10, Align.bottom | Align.left);
    designRootGroup.addActor(addComponentBtn);

    designRootGroup.setFillParent(true);
  }

  protected void exitDesign() {
    // Removed through the actor, so its parent is cleared and it can be added again later.
    designRootGroup.remove();
    design = false;
    // Without this, board gestures would keep reaching the design board while the menu is shown.
    inputMultiplexer.removeProcessor(gestureDetector);
    uiStage.addActor(mainRootGroup);
  }

  protected void enterDesign() {
    mainRootGroup.remove();
    design = true;
    inputMultiplexer.addProcessor(gestureDetector);
    uiStage.addActor(designRootGroup);
  }

  @Override
  public void show() {
    Gdx.input.setInputProcessor(inputMultiplexer);
  }

  @Override
  public void render(float delta) {
    // Escape leaves for a new planet screen from either mode, without saving the board.
    if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
      astrocraft.setScreen(new MyPlanetScreen(astrocraft));
    }
    if (design && recipeIndex != -1 && Gdx.input.isKeyJustPressed(Input.Keys.S)
        && ProdCraftRecipe.validate(designBoard.getCraftRecipe().finish()).result) {
      // Saves the recipe being edited in place if it validates, as the back button does; a new
      // one (-1) is appended by the back button.
      astrocraft.getLocalDatabase().getPlayer().getCraftRecipes().set(recipeIndex, new ProdCraftRecipe(designBoard.getCraftRecipe().finish()));
      astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.BUILD_RECIPE, astrocraft.getNetworkClient().protobufConverter.encodeRecipe(designBoard.getCraftRecipe(), recipeIndex)));
    }

    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    uiStage.act(delta);
    astrocraft.getTutorial().run(delta);

    // The board and the component info are updated only in design mode. The board is drawn with
    // the world batch before the stage, so the UI widgets appear over it.
    if (design) {
      if (designBoard.getSelectedComponent() != null) {
        CraftComponent craftComponent = CraftConstant.getInstance().getCraftComponentById(designBoard.getSelectedComponent().getComponentId());
        componentInfoView.setCraftComponent(craftComponent);
        componentInfoView.setVisible(true);
      } else {
        componentInfoView.setVisible(false);
      }
      designBoard.render(astrocraft.getWorldBatch());
    }
    uiStage.draw();
    // The tutorial draws last, so its hints sit on top of the stage.
    astrocraft.getTutorial().render(astrocraft.getUIBatch(), this);
  }

  @Override
  public void resize(int width, int height) {
    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    // Passing true recentres the stage camera on the new viewport size.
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

  @Override
  public void dispose() {
    // Only the stage is disposed; the batches come from astrocraft and are left to it.
    uiStage.dispose();
  }
}
