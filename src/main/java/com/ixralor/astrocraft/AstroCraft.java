/*
 * Runs the client as a libGDX Game. create queues every asset, and render polls the asset manager
 * each frame, drawing only the loading background until loading finishes. On the first frame after
 * that, render builds the local database, tutorial, chat window, recipe window and network client,
 * then opens the login screen. From then on, each frame runs the network client before the active
 * screen renders. Only the viewport, batches, shape renderer and preferences are set before
 * loading ends; the other getters return null until then.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.ixralor.astrocraft.net.NetworkClient;
import com.ixralor.astrocraft.ui.ChatWindow;
import com.ixralor.astrocraft.ui.LoginScreen;
import com.ixralor.astrocraft.ui.RecipeInfoWindow;
import com.ixralor.astrocraft.ui.Tutorial;

/**
 * The game: shows the loading image until every asset is loaded, then the login screen. The
 * network client hands its replies to their listeners once a frame, on the render thread.
 */
public class AstroCraft extends Game {
    private static final String CLIENT_VERSION = "1.0";

    private final String address;
    private final int port;

    private ScreenViewport screenViewPort;
    private SpriteBatch uiBatch;
    private SpriteBatch worldBatch;
    private ShapeRenderer shapeRenderer;
    private Preferences preferences;
    private LocalDatabase localDatabase;
    private Tutorial tutorial;
    private ChatWindow chatWindow;
    private RecipeInfoWindow recipeInfoWindow;
    private NetworkClient networkClient;
    /**
     * True from create until the asset manager reports every queued asset loaded; it gates both
     * the loading screen and the one-time setup in render.
     */
    private boolean loading;

    public AstroCraft(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void create() {
        screenViewPort = new ScreenViewport();
        uiBatch = new SpriteBatch();
        worldBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        preferences = Gdx.app.getPreferences("astrocraft");

        Resources.init();
        Resources.loadBackground();
        Resources.loadAll();
        loading = true;
    }

    @Override
    public void render() {
        if (loading) {
            // update loads a slice of assets and returns false while some remain, so this branch
            // returns before the network client or any screen runs.
            if (!Resources.assetManager.update()) {
                Gdx.gl.glClearColor(0, 0, 0, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                uiBatch.setProjectionMatrix(screenViewPort.getCamera().combined);
                uiBatch.begin();
                // With a ScreenViewport the world size equals the window size in pixels, so the
                // background covers the whole window.
                uiBatch.draw(Resources.loadingBg, 0, 0, screenViewPort.getWorldWidth(), screenViewPort.getWorldHeight());
                uiBatch.end();
                return;
            }
            loading = false;
            // The objects below are created only here, and only once, since loading is never set
            // back to true.
            Resources.updateAssets();
            localDatabase = new LocalDatabase();
            tutorial = new Tutorial(this);
            chatWindow = new ChatWindow(this);
            recipeInfoWindow = new RecipeInfoWindow();
            networkClient = new NetworkClient(this, address, port);
            setScreen(new LoginScreen(this));
        }
        // Polled every frame after loading, on the render thread and before the active screen
        // renders.
        networkClient.run();
        super.render();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true puts the world's origin at the bottom-left corner, which the background
        // drawn at 0, 0 relies on.
        screenViewPort.update(width, height, true);
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        // The client exists only once loading has finished, so closing the window during loading
        // skips this.
        if (networkClient != null) {
            networkClient.disconnect();
        }
        super.dispose();
    }

    public ScreenViewport getScreenViewPort() {
        return screenViewPort;
    }

    public SpriteBatch getUIBatch() {
        return uiBatch;
    }

    public SpriteBatch getWorldBatch() {
        return worldBatch;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public LocalDatabase getLocalDatabase() {
        return localDatabase;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    public ChatWindow getChatWindow() {
        return chatWindow;
    }

    public RecipeInfoWindow getRecipeInfoWindow() {
        return recipeInfoWindow;
    }

    public NetworkClient getNetworkClient() {
        return networkClient;
    }

    public String getClientVersion() {
        return CLIENT_VERSION;
    }
}
