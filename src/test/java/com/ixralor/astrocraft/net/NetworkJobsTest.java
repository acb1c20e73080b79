/*
 * Runs the client's network jobs end to end against a local web login server and game server
 * started on free ports. Each test builds an AstroCraft with its own LocalDatabase, logs in
 * through NetworkClient and sends protobuf requests. It then checks what ended up in the database
 * or the chat window. Clients made by login are added to a list, and a render-thread task that
 * reposts itself runs every client in that list once a frame. Waits go through CompletableFutures
 * that listeners complete, each limited to ten seconds.
 */
package com.ixralor.astrocraft.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.BattleTest;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.LocalDatabase;
import com.ixralor.astrocraft.MissionData;
import com.ixralor.astrocraft.Troop;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.MineralStorage;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.data.AccountProtos;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.ui.ChatView;
import com.ixralor.astrocraft.ui.ChatWindow;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.PlanetInfo;
import com.kotcrab.vis.ui.VisUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServers;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs that go through the network client, against the stand-in servers. */
class NetworkJobsTest {
    /**
     * Both ports are read back from the servers actually started, since each is asked for port 0.
     */
    static int loginPort;
    static int gamePort;
    /**
     * Copy-on-write because tests add clients while the render thread iterates the list.
     */
    static final List<NetworkClient> pumped = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        StandInServers servers = new StandInServers();
        loginPort = servers.startWebLogin(0).getAddress().getPort();
        gamePort = servers.startGameServer(0).getLocalPort();
        BattleTest.startGdx();
        // Loaded only when no earlier test class loaded it, since VisUI refuses to load twice.
        if (!VisUI.isLoaded()) VisUI.load(Gdx.files.internal("ui/skin/x1/uiskin.json"));
        // The game runs the network client once a frame; so does this pump.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (NetworkClient client : pumped) client.run();
                // Posting itself again makes the task run once on every frame for the rest of the
                // run.
                Gdx.app.postRunnable(this);
            }
        });
    }

    static AstroCraft game(LocalDatabase database) {
        // Each game points at the local game server and returns the given database and a single
        // ChatWindow made with that game.
        return new AstroCraft("127.0.0.1", gamePort) {
            final ChatWindow chatWindow = new ChatWindow(this);

            @Override
            public LocalDatabase getLocalDatabase() {
                return database;
            }

            @Override
            public ChatWindow getChatWindow() {
                return chatWindow;
            }
        };
    }

    static <T> T await(CompletableFuture<T> future) throws Exception {
        // Limits each wait to ten seconds, so a missing reply ends in a TimeoutException instead
        // of a hang.
        return future.get(10, TimeUnit.SECONDS);
    }

    static JsonValue webLogin(String signInToken) throws Exception {
        CompletableFuture<JsonValue> answer = new CompletableFuture<>();
        Net.HttpRequest get = new Net.HttpRequest(Net.HttpMethods.GET);
        get.setUrl("http://127.0.0.1:" + loginPort + "/login/fblogin.php");
        // The sign-in token goes as body text of a GET, and the JSON reply carries the username
        // and token used for CONNECT_AUTH.
        get.setContent("token=" + signInToken);
        Gdx.net.sendHttpRequest(get, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse response) {
                answer.complete(new JsonReader().parse(response.getResultAsString()));
            }

            public void failed(Throwable t) {
                answer.completeExceptionally(t);
            }

            public void cancelled() {
                answer.cancel(true);
            }
        });
        return await(answer);
    }

    /**
     * Listener base for the tests: sent is ignored, and a failure throws an AssertionError on
     * whichever thread reports it.
     */
    static abstract class Reply implements RequestListener {
        public void sent() {
        }

        public void failed() {
            throw new AssertionError("request failed");
        }
    }

    /** LoginScreen's chain: web login, CONNECT_AUTH, GET_PLAYER_INFO, SCAN_PLANET of the first planet. */
    static NetworkClient login(String signInToken, AstroCraft game) throws Exception {
        LocalDatabase database = game.getLocalDatabase();
        JsonValue account = webLogin(signInToken);
        NetworkClient client = new NetworkClient(game, "127.0.0.1", gamePort);
        // Registered before connecting so the render-thread pump handles this client's replies.
        pumped.add(client);
        CompletableFuture<Boolean> scanned = new CompletableFuture<>();
        client.connect(account.getString("username"), account.getString("token"), new Reply() {
            public void response(MessagePayload payload) {
                assertTrue(((AccountProtos.AuthResponse) payload.body).getSuccess());
                // Player info is requested only after the auth reply, and the scan only after the
                // player info, because the scan needs the first planet that the database now
                // holds.
                client.request(new MessagePayload(MessagePayload.RequestType.GET_PLAYER_INFO, client.protobufConverter.encodeRequestNode(-1)), new Reply() {
                    public void response(MessagePayload payload) {
                        scan(client, database.getPlayer().getPlanets().first(), scanned);
                    }
                });
            }
        });
        // The whole chain counts as done only when the scan reply arrives.
        assertTrue(await(scanned));
        return client;
    }

    static void call(NetworkClient client, MessagePayload.RequestType type, com.google.protobuf.AbstractMessage body) throws Exception {
        // Any reply counts; its content is not checked.
        CompletableFuture<Boolean> answered = new CompletableFuture<>();
        client.request(new MessagePayload(type, body), new Reply() {
            public void response(MessagePayload payload) {
                answered.complete(true);
            }
        });
        assertTrue(await(answered));
    }

    static void scan(NetworkClient client, long planetId, CompletableFuture<Boolean> scanned) {
        client.request(new MessagePayload(MessagePayload.RequestType.SCAN_PLANET, client.protobufConverter.encodePlanetNode(planetId, planetId)), new Reply() {
            public void response(MessagePayload payload) {
                scanned.complete(true);
            }
        });
    }

    @Test
    void loginFillsTheLocalDatabase() throws Exception {
        LocalDatabase database = new LocalDatabase();
        // The client is disconnected at once; the assertions read only what the login chain
        // stored.
        login("tester", game(database)).disconnect();

        assertEquals("pilot-tester", database.getPlayer().getUsername());
        assertEquals(1, database.getPlayer().getCraftRecipes().size);
        assertEquals(com.ixralor.astrocraft.MissionData.MISSION_COUNT, database.getPlayer().getMissions().size);
        assertInstanceOf(CommandCenter.class, database.getFirstPlanet().getBuildings().get(0));
        // In the starting layout the command center is building 0 and the construction core is
        // building 3.
        assertInstanceOf(ConstructionCore.class, database.getFirstPlanet().getBuildings().get(3));
        assertEquals(1000, database.getFirstPlanet().getMineral());
    }

    @Test
    void theServerKeepsWhatThePlanetScreenSends() throws Exception {
        LocalDatabase database = new LocalDatabase();
        NetworkClient client = login("builder", game(database));
        Planet planet = database.getFirstPlanet();
        // The build request has no listener. The test waits on the scan sent after it, so the
        // scanned planet is expected to include the new building.
        client.request(new MessagePayload(MessagePayload.RequestType.BUILD_BUILDING,
                client.protobufConverter.encodeBuildBuilding(planet.getId(), 3, new Vector2(-160, 20), 5)));
        CompletableFuture<Boolean> scanned = new CompletableFuture<>();
        scan(client, planet.getId(), scanned);
        assertTrue(await(scanned));
        client.disconnect();

        // The new building is found through the core's target id, and the cost checked is row 5,
        // column 0 of UPGRADE_MINERAL, matching the 5 passed to encodeBuildBuilding.
        Building factory = planet.getBuildings().get(((ConstructionCore) planet.getBuildings().get(3)).getTargetBuildingId());
        assertInstanceOf(UnitFactory.class, factory);
        assertTrue(factory.isBuilding());
        assertEquals(-160, factory.getPosition().x);
        assertEquals(1000 - ConstructionCore.UPGRADE_MINERAL[5][0], planet.getMineral());
    }

    @Test
    void chatReachesTheOtherPlayer() throws Exception {
        AstroCraft listenerGame = game(new LocalDatabase());
        NetworkClient listener = login("listener", listenerGame);
        NetworkClient talker = login("talker", game(new LocalDatabase()));
        talker.request(new MessagePayload(MessagePayload.RequestType.SEND_CHAT, talker.protobufConverter.encodeSendChat("hello")));
        ChatWindow chatWindow = listenerGame.getChatWindow();
        // Polls every 50 ms for up to 100 rounds, about five seconds, until the listener's chat
        // window shows a message.
        for (int i = 0; i < 100 && chatWindow.messagesBox.getChildren().size == 0; i++) Thread.sleep(50);
        talker.disconnect();
        listener.disconnect();

        ChatView chatView = (ChatView) chatWindow.messagesBox.getChildren().first();
        // The name label may carry a colon and padding, so both are stripped before comparing.
        assertEquals("pilot-talker", chatView.username.getText().toString().replace(":", "").trim());
        assertEquals("hello", chatView.message.getText().toString().trim());
    }

    @Test
    void designsAreKeptByTheServer() throws Exception {
        LocalDatabase database = new LocalDatabase();
        NetworkClient client = login("designer", game(database));
        CraftRecipe design = new CraftRecipe().add(0, 0, 0, 0).add(0, 1, 0, 0);
        // Id -1 adds the design as a new recipe; the second request adds one more component and
        // uses 0, which replaces recipe 0. The player starts with one recipe, so the refreshed
        // list holds two: recipe 0 with three components and recipe 1 with two.
        client.request(new MessagePayload(MessagePayload.RequestType.BUILD_RECIPE, client.protobufConverter.encodeRecipe(design, -1)));
        client.request(new MessagePayload(MessagePayload.RequestType.BUILD_RECIPE, client.protobufConverter.encodeRecipe(design.add(1, 0, 0, 0), 0)));
        // GET_PLAYER_INFO with -1 refreshes the logged-in player, as in the login chain, so the
        // recipe lists below come from the server.
        call(client, MessagePayload.RequestType.GET_PLAYER_INFO, client.protobufConverter.encodeRequestNode(-1));
        client.disconnect();

        assertEquals(2, database.getPlayer().getCraftRecipes().size);
        assertEquals(3, database.getPlayer().getCraftRecipes().get(0).getCraftRecipe().craftComponents.size);
        assertEquals(2, database.getPlayer().getCraftRecipes().get(1).getCraftRecipe().craftComponents.size);
    }

    @Test
    void theMapListsTheOtherPlanets() throws Exception {
        // The neighbour logs in first so that its planet exists before the search.
        NetworkClient other = login("neighbour", game(new LocalDatabase()));
        LocalDatabase database = new LocalDatabase();
        NetworkClient client = login("explorer", game(database));
        CompletableFuture<Array<PlanetInfo>> found = new CompletableFuture<>();
        client.request(new MessagePayload(MessagePayload.RequestType.SEARCH_PLANETS, client.protobufConverter.encodeRequestNode(database.getFirstPlanet().getId())), new Reply() {
            public void response(MessagePayload payload) {
                found.complete(client.getProtobufConverter().decodePlanetInfos((GameProtos.PlanetInfos) payload.body));
            }
        });
        Array<PlanetInfo> planets = await(found);
        client.disconnect();
        other.disconnect();

        boolean listed = false;
        for (PlanetInfo info : planets) {
            // Every result must differ from the searcher's own planet, and at least one must be
            // the neighbour's.
            listed |= info.getName().equals("pilot-neighbour's planet");
            assertNotEquals(database.getFirstPlanet().getId(), info.getId());
        }
        assertTrue(listed);
    }

    @Test
    void aTroopAttacksAMission() throws Exception {
        LocalDatabase database = new LocalDatabase();
        NetworkClient client = login("general", game(database));
        Planet home = database.getFirstPlanet();
        long mission = MissionData.MISSION_PLANET_START_ID;
        // The map's Scan: the planet, then its owner.
        call(client, MessagePayload.RequestType.SCAN_PLANET, client.protobufConverter.encodePlanetNode(mission, mission));
        // The owner's id comes from the scanned planet, and fetching that owner's info brings in
        // the mission player's recipes.
        call(client, MessagePayload.RequestType.GET_PLAYER_INFO, client.protobufConverter.encodeRequestNode(database.getPlanet(mission).getUserId()));
        assertEquals(1, database.getPlanet(mission).getUnits().size);
        assertEquals(1, database.getPlayer(MissionData.MISSION_PLAYER_ID).getCraftRecipes().size);

        CompletableFuture<Troop> departed = new CompletableFuture<>();
        // An empty unit list is sent, and the reply is decoded as a troop of the home planet,
        // expected to be troop 1 heading for the mission.
        client.request(new MessagePayload(MessagePayload.RequestType.MOVE_TROOP, client.protobufConverter.encodeMoveTroop(home.getId(), mission, new IntArray())), new Reply() {
            public void response(MessagePayload payload) {
                departed.complete(client.protobufConverter.decodeTroop(home.getId(), (GameProtos.Troop) payload.body));
            }
        });
        Troop troop = await(departed);
        assertEquals(1, troop.getId());
        assertEquals(mission, troop.getEndPlanet());

        call(client, MessagePayload.RequestType.SCOUT_PLANET, client.protobufConverter.encodeScoutPlanet(home.getId(), troop.getId()));
        // The battle result reports a three-star win with 150 minerals and 100 gas taken, for the
        // troop just sent.
        call(client, MessagePayload.RequestType.BATTLE_RESULT, GameProtos.BattleResult.newBuilder().setAttackerWin(true).setStar(3)
                .setAttackerPlanetId(home.getId()).setDefenderPlanetId(mission).setTroopId(troop.getId()).setMineral(150).setGas(100).build());
        call(client, MessagePayload.RequestType.GET_PLAYER_INFO, client.protobufConverter.encodeRequestNode(-1));
        client.disconnect();

        MissionData result = database.getPlayer().getMissions().get(0);
        assertEquals(3, result.getBestStar());
        // The mission's minerals left drop by the 150 taken, and the loot added at home stops at
        // MINERAL_LIMIT[1].
        assertEquals(MissionData.RESOURCES[0][0] - 150, result.getMineralLeft());
        assertEquals(1, home.getTroops().size, "the troop came home");
        assertEquals(MineralStorage.MINERAL_LIMIT[1], home.getMineral(), "loot up to the storage");
    }

    @Test
    void aDroppedConnectionFailsEachWaitingRequestOnceOnTheRenderThread() throws Exception {
        NetworkClient client = new NetworkClient(game(new LocalDatabase()), "127.0.0.1", gamePort);
        // Set by hand without connecting, so that request treats the client as connected.
        client.connected = true;
        List<Thread> failures = new CopyOnWriteArrayList<>();
        client.request(new MessagePayload(MessagePayload.RequestType.GET_PLAYER_INFO, client.protobufConverter.encodeRequestNode(-1)), new Reply() {
            public void response(MessagePayload payload) {
            }

            public void failed() {
                failures.add(Thread.currentThread());
            }
        });
        // Both the writer and the reader thread close the connection when it drops.
        client.closeConnections();
        // The second close must not fail the request a second time.
        client.closeConnections();
        CompletableFuture<Thread> frame = new CompletableFuture<>();
        // This task is posted after both closes, so it runs after any failure they posted, and it
        // records the render thread; the list must hold that thread exactly once.
        Gdx.app.postRunnable(() -> frame.complete(Thread.currentThread()));

        assertEquals(List.of(await(frame)), failures);
    }

    @Test
    void forgedTokenIsRefused() throws Exception {
        NetworkClient client = new NetworkClient(game(new LocalDatabase()), "127.0.0.1", gamePort);
        CompletableFuture<AccountProtos.AuthResponse> answer = new CompletableFuture<>();
        client.connect("pilot-tester", "forged", new Reply() {
            public void response(MessagePayload payload) {
                answer.complete((AccountProtos.AuthResponse) payload.body);
            }
        });
        AccountProtos.AuthResponse response = await(answer);
        // A bad token gives an unsuccessful AuthResponse with its message, and the client does not
        // count as connected.
        assertFalse(response.getSuccess());
        assertEquals("Invalid token", response.getMessage());
        assertFalse(client.isConnected());
    }
}
