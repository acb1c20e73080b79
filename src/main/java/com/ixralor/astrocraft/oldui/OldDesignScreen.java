/*
 * Screen that switches between a list of the player's craft recipes and an editor for one of them.
 * Clicking a list entry loads that recipe onto the DesignBoardWidget and swaps the list for
 * rootGroup. rootGroup holds a components pane beside the board above a button bar. recipeIndex is
 * the state shared by the click handler, the left button and the s key. The left button and the s
 * key store the finished recipe into the player's list at that index and send it in a BUILD_RECIPE
 * request. Escape and the right button leave for MyPlanetScreen.
 */
package com.ixralor.astrocraft.oldui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.LocalDatabase;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.net.MessagePayload;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.ixralor.astrocraft.ui.MyPlanetScreen;
import com.ixralor.astrocraft.ui.RecipeContainerPane;
import com.kotcrab.vis.ui.widget.ButtonBar;
import com.kotcrab.vis.ui.widget.VisSplitPane;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class OldDesignScreen implements Screen {

  /**
   * Index of the recipe open on the board, -1 while the recipe list is shown. Both save paths
   * write into this slot, so it must change together with setCraftRecipe.
   */
  private int recipeIndex = -1;
  private AstroCraft astrocraft;
  private LocalDatabase localDatabase;
  private Stage stage;
  private DragAndDrop dragAndDrop;
  private ComponentsPane componentsPane;
  private DesignBoardWidget designBoardWidget;
  private final RecipeContainerPane recipeContainerPane;
  private final VisSplitPane rootGroup;

  public OldDesignScreen(final AstroCraft astrocraft) {
    this.astrocraft = astrocraft;
    this.localDatabase = astrocraft.getLocalDatabase();
    this.stage = new Stage(astrocraft.getScreenViewPort(), astrocraft.getUIBatch());
    // One DragAndDrop is shared by the components pane and the board, so components dragged from
    // the pane can drop onto the board.
    this.dragAndDrop = new DragAndDrop();
    componentsPane = new ComponentsPane(dragAndDrop, false);
    // The board is a square of MAX_RECIPE_SIZE cells on each side, each cell 32 units.
    designBoardWidget = new DesignBoardWidget(dragAndDrop, CraftRecipe.MAX_RECIPE_SIZE, CraftRecipe.MAX_RECIPE_SIZE, 32);
    recipeContainerPane = new RecipeContainerPane(localDatabase.getPlayer().getCraftRecipes(), astrocraft.getRecipeInfoWindow());
    recipeContainerPane.setListener(new RecipeContainerPane.CraftRecipeListener() {
      @Override
      public void clicked(int index, ProdCraftRecipe craftRecipe) {
        // Clicking the recipe that is already open does nothing, so the board keeps any edits.
        if (index != recipeIndex) {
          recipeIndex = index;
          designBoardWidget.setCraftRecipe(localDatabase.getPlayer().getCraftRecipes()
              .get(index).getCraftRecipe());
          // Swaps the list out for the editor, so only one of the two is on the stage at a time.
          stage.getActors().removeValue(recipeContainerPane, true);
          stage.addActor(rootGroup);
        }
      }

      @Override
      public void selected(int index, ProdCraftRecipe craftRecipe) {
      }
    });
    // The components pane gets 30% of the width. The board is centred in a Container at its
    // preferred size.
    final VisSplitPane designBox = new VisSplitPane(componentsPane, new Container(designBoardWidget).center(), false);
    designBox.setSplitAmount(0.3f);
    ButtonBar buttonBar = new ButtonBar();
    buttonBar.setButton(ButtonBar.ButtonType.LEFT, new VisTextButton("Back", new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Reads recipeIndex before it is reset to -1 at the end of this handler, so the save, the
        // request and the list refresh all target the open recipe.
        astrocraft.getLocalDatabase().getPlayer().getCraftRecipes().set(recipeIndex,
            new ProdCraftRecipe(designBoardWidget.getCraftRecipe().finish()));
        astrocraft.getNetworkClient().request(
            new MessagePayload(MessagePayload.RequestType.BUILD_RECIPE,
                astrocraft.getNetworkClient().protobufConverter.encodeRecipe(
                    designBoardWidget.getCraftRecipe(), recipeIndex)));
        recipeContainerPane.updateCraftRecipe(recipeIndex);
        // Swaps back to the list with the refreshed entry shown.
        recipeContainerPane.setFillParent(true);
        stage.getActors().removeValue(rootGroup, true);
        stage.addActor(recipeContainerPane);
        recipeIndex = -1;
      }
    }));
    buttonBar.setButton(ButtonBar.ButtonType.RIGHT, new VisTextButton("Back", new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Leaves the design screen without saving the board.
        astrocraft.setScreen(new MyPlanetScreen(astrocraft));
      }
    }));
    this.rootGroup = new VisSplitPane(designBox, buttonBar.createTable(), true);
    // The design area takes 85% of the height, and the button bar takes the rest.
    this.rootGroup.setSplitAmount(0.85f);
    this.rootGroup.setFillParent(true);
    recipeContainerPane.setFillParent(true);
    // The screen starts on the recipe list, matching recipeIndex = -1.
    stage.addActor(recipeContainerPane);
  }

  @Override
  public void show() {
    // Stage input covers both the list and the editor, because only one is attached at a time.
    Gdx.input.setInputProcessor(stage);
  }

  @Override
  public void render(float delta) {
    if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
      // Escape leaves the screen without saving, from either view.
      astrocraft.setScreen(new MyPlanetScreen(astrocraft));
    }
    // The s key saves in the same way as the left button but stays on the board; it does nothing
    // while the recipe list is shown.
    if (recipeIndex != -1 && Gdx.input.isKeyJustPressed(Input.Keys.S)) {
      astrocraft.getLocalDatabase().getPlayer().getCraftRecipes().set(recipeIndex,
          new ProdCraftRecipe(designBoardWidget.getCraftRecipe().finish()));
      astrocraft.getNetworkClient().request(
          new MessagePayload(MessagePayload.RequestType.BUILD_RECIPE,
              astrocraft.getNetworkClient().protobufConverter.encodeRecipe(
                  designBoardWidget.getCraftRecipe(), recipeIndex)));
    }
    // Clears to opaque black before the stage draws, so nothing from the previous frame remains.
    Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.act(delta);
    stage.draw();
  }

  @Override public void resize(int width, int height) {
    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // The true argument recentres the camera on the new viewport size.
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  @Override public void hide() {
  }

  @Override
  public void dispose() {
    // Only the stage is disposed here.
    stage.dispose();
  }
}
