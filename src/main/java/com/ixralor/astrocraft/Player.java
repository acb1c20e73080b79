/*
 * Holds a player's resources, identity, owned planet ids, craft recipes and mission progress. It
 * has plain getters and setters, and its fields carry Kryo TaggedFieldSerializer tags. The
 * collection fields are final and returned directly, so callers change them in place rather than
 * replacing them.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;

import java.io.Serializable;

public class Player implements Serializable {
    /**
     * Tag numbers, not declaration order, identify fields to TaggedFieldSerializer. A tag already
     * in use must keep its meaning for saved data to read back.
     */
    @TaggedFieldSerializer.Tag(2)
    private int gas;
    @TaggedFieldSerializer.Tag(4)
    private int hyperStone;
    @TaggedFieldSerializer.Tag(0)
    private long id;
    @TaggedFieldSerializer.Tag(3)
    private int mineral;
    @TaggedFieldSerializer.Tag(1)
    private String username;

    /**
     * Planet ids, resolved to Planet objects through LocalDatabase.
     */
    @TaggedFieldSerializer.Tag(5)
    private final Array<Long> planets = new Array<Long>();

    @TaggedFieldSerializer.Tag(6)
    private final Array<ProdCraftRecipe> craftRecipes = new Array<ProdCraftRecipe>();
    @TaggedFieldSerializer.Tag(7)
    private final Array<MissionData> missions = new Array<MissionData>();

    /**
     * Untagged, so TaggedFieldSerializer does not write it. After Kryo deserialization it keeps
     * its default of false.
     */
    private boolean isBot = false;

    void initialize() {

    }

    public Array<ProdCraftRecipe> getCraftRecipes() {
        return craftRecipes;
    }

    public Array<Long> getPlanets() {
        return planets;
    }

    public void setGas(int amount) {
        this.gas = amount;
    }

    public void setMineral(int amount) {
        this.mineral = amount;
    }

    public void setHyperStone(int amount) {
        this.hyperStone = amount;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBot(boolean isBot) {
        this.isBot = isBot;
    }

    public int getGas() {
        return gas;
    }

    public int getMineral() {
        return mineral;
    }

    public int getHyperStone() {
        return hyperStone;
    }

    public String getUsername() {
        return username;
    }

    public long getId() {
        return id;
    }

    public boolean isBot() {
        return isBot;
    }

    public Array<MissionData> getMissions() {
        return missions;
    }
}
