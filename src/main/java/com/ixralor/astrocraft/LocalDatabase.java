/*
 * Keeps the client's copies of players and planets, keyed by id, and updates them in place from
 * protobuf messages so existing references stay current. When a received player's id equals the id
 * given to setUserId, that shared instance becomes the one getPlayer() returns. setUserId
 * therefore has to be called before that player's message arrives. Until then, getPlayer() returns
 * a blank Player.
 */
package com.ixralor.astrocraft;

import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.net.ProtobufConverter;
import com.ixralor.astrocraft.universe.Planet;

import java.util.LinkedHashMap;

/**
 * Store all in-memory objects
 */
public class LocalDatabase {

    private long userId;
    private LinkedHashMap<Long, Player> allPlayers = new LinkedHashMap<Long, Player>();
    private LinkedHashMap<Long, Planet> planets = new LinkedHashMap<Long, Planet>();

    private ProtobufConverter protobufConverter = new ProtobufConverter();

    private Player player = new Player();

    public void updatePlayer(GameProtos.Player response) {
        // An existing Player is decoded into rather than replaced, so objects already handed out
        // see the update.
        if (allPlayers.containsKey(response.getId())) {
            protobufConverter.decodePlayer(response, allPlayers.get(response.getId()));
        } else {
            Player player = new Player();
            protobufConverter.decodePlayer(response, player);
            allPlayers.put(player.getId(), player);
        }
        // Points player at the stored instance rather than a copy.
        if (response.getId() == userId) {
            this.player = allPlayers.get(response.getId());
        }
    }

    public void updatePlanet(GameProtos.Planet response) {
        if (planets.containsKey(response.getId())) {
            protobufConverter.decodePlanet(response, planets.get(response.getId()));
        } else {
            Planet planet = new Planet();
            protobufConverter.decodePlanet(response, planet);
            planets.put(response.getId(), planet);
        }
    }

    public Player getPlayer() {
        return player;
    }

    public Player getPlayer(long userid) {
        return allPlayers.get(userid);
    }

    /**
     * Looks up the current player's first planet id. This returns null if that planet has not been
     * received yet, and fails if the player has no planets.
     */
    public Planet getFirstPlanet() {
        return planets.get(player.getPlanets().get(0));
    }

    public Planet getPlanet(long planetId) {
        return planets.get(planetId);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
