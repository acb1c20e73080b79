// Stand-in for the game's own servers, which can't be had: the web login (/login/fblogin.php) and
// the game server (TCP, framed as net/NetworkUtil writes). Both listen on the loopback address only
// and keep each player's state in memory, reusing the game's model and ProtobufConverter.
package standin;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.MissionData;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.GasStorage;
import com.ixralor.astrocraft.buildings.MineralStorage;
import com.ixralor.astrocraft.buildings.SupplyDepot;
import com.ixralor.astrocraft.buildings.TechLab;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.data.AccountProtos;
import com.ixralor.astrocraft.data.ChatProtos;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.MessagePayload.RequestType;
import com.ixralor.astrocraft.net.NetworkUtil;
import com.ixralor.astrocraft.net.ProtobufConverter;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;
import com.ixralor.astrocraft.universe.UniverseLocation;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state lives in memory and is lost when the process stops. The web login fills gameTokens and
 * the game server checks against it. Accounts are kept by username, and online holds the accounts
 * whose connection is open, so chat can reach them. Each request is handled while holding the lock
 * on this object, so accounts, nextId and the planets change one request at a time. gameTokens is
 * a concurrent map because the web login writes to it without taking that lock.
 */
public class StandInServers {
    /** Milliseconds a troop takes to reach another planet. */
    static final long TROOP_DURATION = 10_000;

    /**
     * One player's state: the player, their home planet, mission planets built on demand and keyed
     * by planet id, and the stream of their latest connection, which is used to push chat to them.
     */
    static class Account {
        Player player;
        Planet planet;
        /**
         * Entries are dropped after a battle against them, so the next scan rebuilds the planet
         * from the resources the mission has left.
         */
        final Map<Long, Planet> missionPlanets = new LinkedHashMap<>();
        DataOutputStream output;
    }

    private final Map<String, String> gameTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /**
     * Copy-on-write because serve adds and removes entries outside the lock while SEND_CHAT
     * iterates the list inside it.
     */
    private final CopyOnWriteArrayList<Account> online = new CopyOnWriteArrayList<>();
    private final ProtobufConverter converter = new ProtobufConverter();
    /**
     * Answers requests for any player id that no account has.
     */
    private final Player missionPlayer = newPlayer(MissionData.MISSION_PLAYER_ID, "Raiders");
    private final Random random = new Random();
    /**
     * Used as both the player id and the home planet id of each new account. It starts at 1, so
     * the first account gets player 1 on planet 1.
     */
    private long nextId = 1;

    public static void main(String[] args) throws IOException {
        StandInServers servers = new StandInServers();
        // The ports come from system properties and default to 7080 for the login and 7000 for the
        // game.
        servers.startWebLogin(Integer.getInteger("astrocraft.login.port", 7080));
        ServerSocket serverSocket = servers.startGameServer(Integer.getInteger("astrocraft.server.port", 7000));
        // The login port printed here is the property read again, while the game port is the port
        // actually bound. With astrocraft.server.port=0, for example, the game line shows the port
        // the system picked.
        System.out.println("web login on 127.0.0.1:" + Integer.getInteger("astrocraft.login.port", 7080)
                + ", game server on 127.0.0.1:" + serverSocket.getLocalPort());
    }

    /** Answers ?token=... with a username for that sign-in token and a new game token. */
    public HttpServer startWebLogin(int port) throws IOException {
        // A backlog of 0 lets HttpServer use the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login/fblogin.php", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String signInToken = "";
            // A request with no query string has a null raw query, which is treated as no pairs.
            // If token= appears twice, the last one wins.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("token=")) {
                    // After decoding, every character other than a letter, digit, underscore or
                    // dash is removed, so the token can go into the username and the JSON reply
                    // unescaped. For example, ab%20c%21 decodes to "ab c!", which becomes abc and
                    // gives the username pilot-abc.
                    signInToken = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9_-]", "");
                }
            }
            byte[] body;
            // A token that is missing, or that has no characters left after stripping, gets a 400.
            if (signInToken.isEmpty()) {
                body = "{\"error\": \"no token\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, body.length);
            } else {
                String username = "pilot-" + signInToken;
                String gameToken = UUID.randomUUID().toString();
                // Each sign-in gets a fresh UUID, but the same sign-in token always maps to the
                // same username, and so to the same account.
                gameTokens.put(gameToken, username);
                body = ("{\"username\": \"" + username + "\", \"token\": \"" + gameToken + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
            }
            // Closing the body stream finishes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public ServerSocket startGameServer(int port) throws IOException {
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // One acceptor thread starts a thread for each connection. Closing the server socket makes
        // accept throw, which ends the loop.
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.start();
        return serverSocket;
    }

    private void serve(Socket socket) {
        Account account = null;
        try (Socket s = socket) {
            DataInputStream input = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream output = new DataOutputStream(s.getOutputStream());
            // The first message on a connection must be the ServerAuth. Every later message is
            // handled as a request.
            AccountProtos.ServerAuth auth = (AccountProtos.ServerAuth) NetworkUtil.readMessage(input).body;
            // This is valid only if the web login issued the token for exactly this username. An
            // unknown token gives null, which never equals a username.
            boolean valid = auth.getUsername().equals(gameTokens.get(auth.getToken()));
            // newAccount increments nextId and accounts is a plain LinkedHashMap, so creating or
            // finding an account takes the same lock as request handling.
            synchronized (this) {
                if (valid) account = accounts.computeIfAbsent(auth.getUsername(), this::newAccount);
            }
            // The answer is sent even on failure, with user id -1. The early return then closes
            // the socket through the try-with-resources.
            NetworkUtil.writeMessage(output, new MessagePayload(RequestType.AUTH_RESPONSE, AccountProtos.AuthResponse.newBuilder()
                    .setSuccess(valid).setUserId(valid ? account.player.getId() : -1)
                    .setMessage(valid ? "Welcome, " + auth.getUsername() : "Invalid token").build()));
            if (!valid) return;
            // The stream is stored before the account joins online, so a chat sent by another
            // player never finds an account without an output.
            account.output = output;
            online.add(account);
            while (true) {
                MessagePayload request = NetworkUtil.readMessage(input);
                MessagePayload reply;
                synchronized (this) {
                    // The reply is written after the lock is released. SEND_CHAT, however, writes
                    // to other players' streams while still holding it.
                    reply = handle(account, request);
                }
                // A null reply means the request has no answer.
                if (reply != null) NetworkUtil.writeMessage(output, reply);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            // The account leaves online but stays in accounts, so signing in again with the same
            // username resumes the same player and planet.
            if (account != null) online.remove(account);
        }
    }

    MessagePayload handle(Account account, MessagePayload request) throws IOException {
        long now = System.currentTimeMillis();
        Planet planet = account.planet;
        Player player = account.player;
        // Before any request is handled, the caller's own planet is brought up to the current
        // time. This way every answer and action sees production and construction as of now.
        planet.update(now, player);
        switch (request.type) {
            case GET_PLAYER_INFO: {
                long id = ((GameProtos.RequestNode) request.body).getId();
                // An id of -1 or the caller's own id returns the caller with their private data,
                // which is the second argument true. Any other id is searched among the accounts
                // and falls back to the raiders.
                Player asked = id == -1 || id == player.getId() ? player : playerById(id);
                return new MessagePayload(RequestType.SEND_PLAYER_INFO, converter.encodePlayer(asked, asked == player));
            }
            case SCAN_PLANET:
                return sendPlanet(account, ((GameProtos.PlanetNode) request.body).getPlanetId(), now);
            case SCOUT_PLANET: {
                GameProtos.ScoutPlanet scout = (GameProtos.ScoutPlanet) request.body;
                // The troop id is the troop's index in the planet's troop array, and the planet
                // returned is the troop's destination.
                return sendPlanet(account, planet.getTroops().get(scout.getTroopId()).getEndPlanet(), now);
            }
            case SEARCH_PLANETS: {
                GameProtos.PlanetInfos.Builder infos = GameProtos.PlanetInfos.newBuilder();
                // Only other players' home planets are listed; mission planets are never included.
                for (Account other : accounts.values()) {
                    if (other != account) infos.addPlanetInfos(converter.encodePlanet(other.planet).build());
                }
                return new MessagePayload(RequestType.SEND_PLANET_INFOS, infos.build());
            }
            case MOVE_TROOP: {
                GameProtos.MoveTroop move = (GameProtos.MoveTroop) request.body;
                Troop troop = new Troop();
                // The id is the index the troop gets once it is added. For example, with the home
                // troop and one troop out, the new troop gets id 2. battleResult renumbers the
                // troops so ids keep matching indexes.
                troop.setId(planet.getTroops().size);
                troop.setStartPlanet(planet.getId());
                troop.setEndPlanet(move.getTargetPlanetId());
                troop.setDepartTime(now);
                troop.setDuration(TROOP_DURATION);
                for (int unitId : move.getUnitIdsList()) {
                    // A unit moves only if it is still in the home troop at index 0. Ids that are
                    // unknown or already sent are skipped, so the new troop can end up empty.
                    if (planet.getTroops().get(0).getUnits().removeValue(unitId)) troop.getUnits().add(unitId);
                }
                planet.getTroops().add(troop);
                return new MessagePayload(RequestType.SEND_TROOP, converter.encodeTroop(troop));
            }
            case BATTLE_RESULT:
                battleResult(account, (GameProtos.BattleResult) request.body);
                return sendPlanet(account, planet.getId(), now);
            case BUILD_RECIPE: {
                GameProtos.Recipe recipe = (GameProtos.Recipe) request.body;
                ProdCraftRecipe prodCraftRecipe = new ProdCraftRecipe(converter.decodeRecipe(recipe).finish());
                // A recipe id inside the list replaces that design, and any other id, negative or
                // past the end, appends a new one. For example, with one design, recipe id 1 is
                // appended at index 1.
                if (recipe.getRecipeId() >= 0 && recipe.getRecipeId() < player.getCraftRecipes().size) {
                    player.getCraftRecipes().set(recipe.getRecipeId(), prodCraftRecipe);
                } else {
                    player.getCraftRecipes().add(prodCraftRecipe);
                }
                return null;
            }
            case BUILD_BUILDING: {
                GameProtos.BuildBuilding build = (GameProtos.BuildBuilding) request.body;
                ((ConstructionCore) planet.getBuildings().get(build.getBuildingId())).build(planet,
                        new Vector2(build.getPosition().getX(), build.getPosition().getY()), build.getTypeId(), now);
                return null;
            }
            case QUEUE_PRODUCTION: {
                GameProtos.BuildingAction action = (GameProtos.BuildingAction) request.body;
                ((UnitFactory) planet.getBuildings().get(action.getBuildingId())).addProduction(planet, action.getContentId(),
                        player.getCraftRecipes().get(action.getContentId()), now);
                return null;
            }
            case UPGRADE_BUILDING: {
                GameProtos.BuildingAction action = (GameProtos.BuildingAction) request.body;
                ((ConstructionCore) planet.getBuildings().get(action.getBuildingId())).upgrade(planet,
                        planet.getBuildings().get(action.getContentId()), now);
                return null;
            }
            case RESEARCH_ITEM: {
                GameProtos.BuildingAction action = (GameProtos.BuildingAction) request.body;
                ((TechLab) planet.getBuildings().get(action.getBuildingId())).researchItem(now, planet, action.getContentId());
                return null;
            }
            case MOVE_UNIT: {
                GameProtos.Unit unit = ((GameProtos.MoveUnit) request.body).getUnit();
                // The unit id indexes the planet's unit list.
                planet.getUnits().get(unit.getUnitId()).setX(unit.getLocation().getX());
                planet.getUnits().get(unit.getUnitId()).setY(unit.getLocation().getY());
                return null;
            }
            case SEND_CHAT: {
                ChatProtos.ChatLog log = ChatProtos.ChatLog.newBuilder().setUserName(player.getUsername())
                        .setUserId(player.getId()).setMsg(((ChatProtos.SendChat) request.body).getMsg()).build();
                // The message goes to every other online player; the sender gets no copy.
                for (Account other : online) {
                    if (other != account) NetworkUtil.writeMessage(other.output, new MessagePayload(RequestType.CHAT_LOG, log));
                }
                return null;
            }
            default:
                // Unhandled types get ACTION_FAIL only if they expect a response; otherwise they
                // get nothing.
                return request.type.hasResponse() ? new MessagePayload(RequestType.ACTION_FAIL, null) : null;
        }
    }

    /** Applies losses and loot, brings the surviving units home and numbers the troops anew. */
    private void battleResult(Account account, GameProtos.BattleResult result) {
        Planet planet = account.planet;
        Troop troop = planet.getTroops().get(result.getTroopId());
        for (int unitId : result.getUnitsDestroyedList()) {
            planet.getUnits().remove(unitId);
            troop.getUnits().removeValue(unitId);
        }
        // Survivors go back to the home troop, then the troop is removed and the rest are
        // renumbered. For example, with troops [home, A, B] and a result for troop 1, A is removed
        // and B moves from index 2 to index 1 with id 1.
        planet.getTroops().get(0).getUnits().addAll(troop.getUnits());
        planet.getTroops().removeIndex(result.getTroopId());
        for (int i = 0; i < planet.getTroops().size; i++) planet.getTroops().get(i).setId(i);
        planet.addMineral(result.getMineral());
        planet.addGas(result.getGas());
        // A defender found among this account's mission planets means the battle was a mission.
        // The mission's index is the planet id minus MISSION_PLANET_START_ID.
        Planet defender = account.missionPlanets.get(result.getDefenderPlanetId());
        if (defender != null) {
            MissionData missionData = account.player.getMissions().get((int) (defender.getId() - MissionData.MISSION_PLANET_START_ID));
            // The loot comes out of what the mission has left, and the best star count only ever
            // rises.
            missionData.setMineralLeft(missionData.getMineralLeft() - result.getMineral());
            missionData.setGasLeft(missionData.getGasLeft() - result.getGas());
            missionData.setBestStar(Math.max(missionData.getBestStar(), result.getStar()));
            account.missionPlanets.remove(defender.getId());
        } else {
            // Otherwise the defender is looked up among the players' home planets, and that player
            // loses the destroyed units and the loot. If no planet matches, only the attacker's
            // side changes.
            for (Account other : accounts.values()) {
                if (other.planet.getId() != result.getDefenderPlanetId()) continue;
                for (int unitId : result.getEnemyUnitsDestroyedList()) {
                    other.planet.getUnits().remove(unitId);
                    other.planet.getTroops().get(0).getUnits().removeValue(unitId);
                }
                other.planet.reduceMineral(result.getMineral());
                other.planet.reduceGas(result.getGas());
            }
        }
    }

    /**
     * The planet is looked up first as the caller's own, then as any player's home planet, which
     * is brought up to now together with its owner. Next, an id at or above
     * MISSION_PLANET_START_ID is treated as a mission planet and built on first request. Any other
     * id gets ACTION_FAIL.
     */
    private MessagePayload sendPlanet(Account account, long planetId, long now) {
        Planet planet = account.planet.getId() == planetId ? account.planet : null;
        for (Account other : accounts.values()) {
            if (other.planet.getId() == planetId) {
                planet = other.planet;
                planet.update(now, other.player);
            }
        }
        if (planet == null && planetId >= MissionData.MISSION_PLANET_START_ID) {
            planet = account.missionPlanets.computeIfAbsent(planetId, id -> missionPlanet(account, id));
        }
        return planet == null ? new MessagePayload(RequestType.ACTION_FAIL, null)
                : new MessagePayload(RequestType.SEND_PLANET, converter.encodePlanet(planet).build());
    }

    private Player playerById(long id) {
        for (Account other : accounts.values()) {
            if (other.player.getId() == id) return other.player;
        }
        return missionPlayer;
    }

    private Account newAccount(String username) {
        Account account = new Account();
        long id = nextId++;
        account.player = newPlayer(id, username);
        account.player.getPlanets().add(id);
        for (int i = 0; i < MissionData.MISSION_COUNT; i++) {
            account.player.getMissions().add(new MissionData(i));
        }
        Planet planet = newPlanet(id, id, username + "'s planet", 1000, 1000);
        // The x and z coordinates fall in -100 to 99 and y falls in -10 to 9.
        planet.setLocation(new UniverseLocation(random.nextInt(200) - 100, random.nextInt(20) - 10, random.nextInt(200) - 100));
        planet.getSphereObjects().add(new SphereObject(0, new Vector2(-300, 150), 60, 1, 100, 100));
        planet.getSphereObjects().add(new SphereObject(1, new Vector2(300, -150), 40, 2, 80, 120));
        // These two buildings come on top of the command center and storages that newPlanet
        // places.
        addBuilding(planet, new ConstructionCore(), 120, 0);
        addBuilding(planet, new SupplyDepot(), 0, -120);
        account.planet = planet;
        return account;
    }

    /** Mission i is held by the raiders, with i + 1 of their ships, and the resources it has left. */
    private Planet missionPlanet(Account account, long id) {
        // The mission planet shares the player's home location and starts with the mineral and gas
        // the mission has left.
        int index = (int) (id - MissionData.MISSION_PLANET_START_ID);
        MissionData missionData = account.player.getMissions().get(index);
        Planet planet = newPlanet(id, MissionData.MISSION_PLAYER_ID, "Mission " + index, missionData.getMineralLeft(), missionData.getGasLeft());
        planet.setLocation(account.planet.getLocation());
        for (int i = 0; i <= index; i++) {
            // The ships are spread 60 apart and centred on x 0. For example, index 2 places three
            // ships at x -60, 0 and 60, and index 0 places one ship at x 0.
            planet.addUnit(new PlayerUnit(0, 60 * i - 30 * index, 150, -90));
        }
        return planet;
    }

    /** A command center, storages for what it holds and a home troop. */
    private static Planet newPlanet(long id, long userId, String name, int mineral, int gas) {
        Planet planet = new Planet();
        planet.setId(id);
        planet.setUserId(userId);
        planet.setName(name);
        addBuilding(planet, new CommandCenter(), 0, 0);
        addBuilding(planet, new MineralStorage(), -100, 90);
        addBuilding(planet, new GasStorage(), 100, 90);
        planet.setMineral(mineral);
        planet.setGas(gas);
        // The home troop starts and ends at its own planet and sits at index 0. MOVE_TROOP takes
        // units from it, and battleResult returns survivors to it.
        Troop home = new Troop();
        home.setStartPlanet(id);
        home.setEndPlanet(id);
        planet.getTroops().add(home);
        return planet;
    }

    private static void addBuilding(Planet planet, Building building, float x, float y) {
        // Every building placed here starts at upgrade level 1.
        building.setUpgradeLevel(1);
        building.setPosition(x, y);
        planet.addBuilding(building);
    }

    /** A player with the first design: a laser ship. */
    private static Player newPlayer(long id, String username) {
        Player player = new Player();
        player.setId(id);
        player.setUsername(username);
        CraftRecipe recipe = new CraftRecipe().add(0, 0, 0, 112).add(0, 0, 0, 128).add(2, 0, 0, 0)
                .add(2, 1, 0, 16).add(0, 2, 0, 48).add(1, 2, 0, 64);
        recipe.setName("Laser Ship");
        // Every player gets this design first, including the raiders. It is wrapped the same way
        // as designs sent with BUILD_RECIPE.
        player.getCraftRecipes().add(new ProdCraftRecipe(recipe.finish()));
        return player;
    }
}
