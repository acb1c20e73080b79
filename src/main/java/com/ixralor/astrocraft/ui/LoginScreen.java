/*
 * Presents a one-button login dialog and runs a chained sign-in. The chain goes from Facebook
 * sign-in, to a web server check of the Facebook access token, to a game server connection, then
 * to fetches of the player and their first planet, and ends by switching to MyPlanetScreen. Each
 * stage starts from the previous stage's success callback, so the nesting fixes the order. The
 * isClicked flag blocks further presses while a chain is running. Every failure callback clears it
 * through activateUI, and the shared status label is overwritten at each step.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.data.AccountProtos;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.NetworkClient;
import com.ixralor.astrocraft.net.RequestListener;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import java.util.HashMap;
import java.util.Map;

public class LoginScreen implements Screen
{
    private final static String TAG = "LoginScreen";

    /**
     * Pressing this button is the only way the sign-in chain starts; its listener is attached in
     * the constructor.
     */
    private VisTextButton facebookLogin = new VisTextButton("Facebook Login");
    /**
     * Status label that every callback in the chain overwrites; only the latest message is ever
     * visible.
     */
    private VisLabel messageBox = new VisLabel();

    private Stage stage;
    private GDXFacebook facebook;

    private AstroCraft astrocraft;

    /**
     * True from an accepted press until a failure callback calls activateUI; on full success it
     * stays true, because the screen is replaced.
     */
    private boolean isClicked = false;

    public LoginScreen(AstroCraft astrocraft)
    {
        this.astrocraft = astrocraft;
        
        facebook = GDXFacebookSystem.getFacebook();
        // The stage draws with the game's shared viewport and UI batch rather than creating its
        // own.
        stage = new Stage(astrocraft.getScreenViewPort(), astrocraft.getUIBatch());

        VisTable rootGroup = new VisTable();

        // The dialog holds two rows, the button and then the status label; pack sizes it to that
        // content before it is centred at the top of the full-screen root table.
        VisDialog dialog = new VisDialog("AstroCraft Login");
        dialog.row();
        dialog.add(facebookLogin).expandX().row();

        // Wrapping needs a fixed cell width, which the 800-pixel cell below provides, so long
        // server messages break into lines instead of widening the dialog.
        messageBox.setWrap(true);
        dialog.add(messageBox).width(800).expandX().row();
        dialog.pack();

        facebookLogin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Ignores presses while a chain is running, so a second press cannot start a
                // parallel sign-in.
                if (!isClicked)
                {
                    isClicked = true;

                    // These three permissions are requested in read mode; the Facebook access
                    // token is the only sign-in result used afterwards.
                    Array<String> permissions = new Array<String>();
                    permissions.add("email");
                    permissions.add("public_profile");
                    permissions.add("user_friends");

                    facebook.signIn(SignInMode.READ, permissions, new GDXFacebookCallback<SignInResult>()
                    {
                        @Override
                        public void onSuccess(SignInResult result)
                        {
                            messageBox.setText("Facebook login succeed");

                            // Authenticate user in web server
                            Map<String, String> parameters = new HashMap<String, String>();
                            // Only the Facebook access token is forwarded; the web server turns it
                            // into the username and token used for the game server.
                            parameters.put("token", result.getAccessToken().getToken());

                            Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
                            // The endpoint can be overridden with the astrocraft.login.url system
                            // property; without it the built-in default is used.
                            httpGet.setUrl(System.getProperty("astrocraft.login.url", "https://login-host.example/login/fblogin.php"));
                            // convertHttpParameters URL-encodes the map into a single key=value
                            // string, here just the token entry.
                            httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));

                            Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener()
                            {
                                @Override
                                public void handleHttpResponse(Net.HttpResponse httpResponse)
                                {
                                    // The reply is read on the network thread; the label and the
                                    // game server connection are handled on the render thread.
                                    final String body = httpResponse.getResultAsString();
                                    Gdx.app.postRunnable(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            messageBox.setText("connected to web server");

                                            // The reply must be a JSON object with string fields
                                            // username and token; these, not the Facebook token,
                                            // identify the user to the game server.
                                            JsonValue root = new JsonReader().parse(body);

                                            String username = root.getString("username");
                                            String token = root.getString("token");

                                            // Runs inside the posted runnable, so the game server
                                            // connection is also started from the render thread.
                                            connectToGameServer(username, token);
                                        }
                                    });
                                }

                                @Override
                                public void failed(Throwable t)
                                {
                                    // Web server check failed; the label reports it and the button
                                    // is re-enabled for another attempt.
                                    Gdx.app.debug(TAG, "Verification Request: Request failed. Reason " + t.getMessage());
                                    messageBox.setText("Verification failed");
                                    activateUI();
                                }

                                @Override
                                public void cancelled()
                                {
                                    Gdx.app.debug(TAG, "Verification Request: Request cancelled. Reason unknown.");
                                    messageBox.setText("Verification cancelled");
                                    activateUI();
                                }
                            });
                        }

                        @Override
                        public void onCancel()
                        {
                            // The user or the SDK cancelled the Facebook sign-in; the button is
                            // re-enabled so the whole chain can be retried.
                            Gdx.app.debug(TAG, "Facebook Request: Request cancelled. Reason unknown.");
                            messageBox.setText("Facebook Request cancelled");
                            activateUI();
                        }

                        @Override
                        public void onError(GDXFacebookError error)
                        {
                            // The SDK reported an error; its message is appended to the label so
                            // the user sees the reason.
                            Gdx.app.error(TAG, "Facebook Request: Error. Something went wrong with the access token.");

                            messageBox.setText("Facebook Request error: " + error.getErrorMessage());
                            activateUI();
                        }

                        @Override
                        public void onFail(Throwable t)
                        {
                            // Sign-in ended with an exception; only a generic message is shown,
                            // and the button is re-enabled.
                            Gdx.app.error(TAG, "Facebook Request: Failed with exception.");
                            messageBox.setText("Facebook Request failed");
                            activateUI();
                        }
                    });

                    super.clicked(event, x, y);
                }
            }
        });

        rootGroup.add(dialog).center().top();
        rootGroup.setFillParent(true);

        stage.addActor(rootGroup);
    }

    /**
     * Connects with the web server's username and token, then on acceptance saves them, asks for
     * player info, scans the player's first planet, and finally switches screens; each reply
     * starts the next request.
     */
    private void connectToGameServer(final String username, final String token)
    {
        final NetworkClient networkClient = astrocraft.getNetworkClient();
        networkClient.connect(username, token, new RequestListener()
        {
            @Override
            public void sent()
            {
            }

            @Override
            public void response(MessagePayload payload)
            {
                // The reply to connect is expected to carry an AuthResponse body; the label then
                // shows the server's message whether or not it succeeded.
                AccountProtos.AuthResponse authResponse = (AccountProtos.AuthResponse)payload.body;

                messageBox.setText("connected to game server. message: " + authResponse.getMessage());

                // Save in preference
                if (authResponse.getSuccess())
                {
                    // Credentials are stored only after the game server accepts them; flush writes
                    // them to persistent storage, and until then they live only in memory.
                    astrocraft.getPreferences().putString("username", username);
                    astrocraft.getPreferences().putString("token", token);

                    astrocraft.getPreferences().flush();

                    // Request player information
                    networkClient.request(new MessagePayload(MessagePayload.RequestType.GET_PLAYER_INFO, networkClient.protobufConverter.encodeRequestNode(-1)), new RequestListener()
                    {
                        @Override
                        public void sent()
                        {
                        }

                        @Override
                        public void response(MessagePayload payload)
                        {
                            messageBox.setText("fetched player");

                            // The planet id comes from the local database's player, not from this
                            // reply, and is the first entry of the player's planets, so at least
                            // one must exist; the same id is passed as both arguments of
                            // encodePlanetNode.
                            long nodeId = astrocraft.getLocalDatabase().getPlayer().getPlanets().first();

                            // If everything is ok, then return the information of the node
                            networkClient.request(new MessagePayload(MessagePayload.RequestType.SCAN_PLANET, networkClient.protobufConverter.encodePlanetNode(nodeId, nodeId)), new RequestListener()
                            {
                                @Override
                                public void sent()
                                {
                                }

                                @Override
                                public void response(MessagePayload payload)
                                {
                                    messageBox.setText("fetched planet");

                                    // The screen changes only after the planet scan reply arrives;
                                    // the login stage is not disposed here.
                                    astrocraft.setScreen(new MyPlanetScreen(astrocraft));
                                }

                                @Override
                                public void failed()
                                {
                                    messageBox.setText("failed to get planet");
                                    Gdx.app.debug(TAG, "failed");
                                    activateUI();
                                }
                            });
                        }

                        @Override
                        public void failed()
                        {
                            messageBox.setText("failed to get player");
                            Gdx.app.debug(TAG, "failed");
                            activateUI();
                        }
                    });
                }
                else
                {
                    // The server rejected the credentials; the label already shows its message, so
                    // this only re-enables the button.
                    activateUI();
                }
            }

            @Override
            public void failed()
            {
                messageBox.setText("failed to connect to game server");
                Gdx.app.debug(TAG, "failed");
                activateUI();
            }
        });
    }

    /**
     * Clears the press guard so the next click starts a new chain from Facebook sign-in; the
     * status label is left unchanged.
     */
    private void activateUI()
    {
        isClicked = false;
    }

    private void logoutFB()
    {
        facebook.signOut();
    }

    private void gainMoreUserFBInfo()
    {
        GDXFacebookGraphRequest request = new GDXFacebookGraphRequest().setNode("me").useCurrentAccessToken();

        facebook.graph(request, new GDXFacebookCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult result)
            {
                JsonValue root = result.getJsonValue();
                String fbNickname = root.getString("name");
                String fbIdForThisApp = root.getString("id");

                Gdx.app.log(TAG, "Hello " + fbNickname + ", your unique ID is: " + fbIdForThisApp);

                Gdx.app.debug(TAG, "Graph Reqest: successful");
            }

            @Override
            public void onCancel()
            {
                logoutFB();
                Gdx.app.debug(TAG, "Graph Reqest: Request cancelled. Reason unknown.");
            }

            @Override
            public void onFail(Throwable t)
            {
                Gdx.app.error(TAG, "Graph Reqest: Failed with exception.");
                logoutFB();
                t.printStackTrace();
            }

            @Override
            public void onError(GDXFacebookError error)
            {
                Gdx.app.error(TAG, "Graph Reqest: Error. Something went wrong with the access token.");
                logoutFB();
            }
        });
    }

    @Override
    public void show()
    {
        // The stage must be the input processor, or the login button never receives clicks.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta)
    {
        // Input
        if (Gdx.input.isKeyJustPressed(com.badlogic.gdx.Input.Keys.ESCAPE))
        {
            // Escape quits the whole application from this screen.
            Gdx.app.exit();
        }

        // Draw
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Clears to opaque black each frame before the stage draws.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act runs before draw so actions and widget state advance before the frame is drawn.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height)
    {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // true recentres the camera, keeping the dialog centred after a window resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void hide()
    {

    }

    @Override
    public void dispose()
    {
        // A Stage given a batch from outside does not own it, so the game's shared UI batch
        // survives this dispose.
        stage.dispose();
    }
}
