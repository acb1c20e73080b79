/*
 * Holds a placed unit's recipe id, position and rotation as a plain serialisable value.
 */
package com.ixralor.astrocraft;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;

import java.io.Serializable;

/**
 * A unit placed on a planet: the recipe it was built from and where it stands.
 */
public class PlayerUnit implements Serializable {
    /**
     * Kryo's TaggedFieldSerializer writes each field under its tag number, so a tag must stay with
     * its field for stored or sent data to read back.
     */
    @TaggedFieldSerializer.Tag(0)
    private int recipeId;
    @TaggedFieldSerializer.Tag(1)
    public float x;
    @TaggedFieldSerializer.Tag(2)
    public float y;
    @TaggedFieldSerializer.Tag(3)
    public float rotation;

    /**
     * No-argument constructor for serialisers that create the object before filling its fields.
     */
    public PlayerUnit() {
    }

    public PlayerUnit(int recipeId, float x, float y, float rotation) {
        this.recipeId = recipeId;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRotation() {
        return rotation;
    }
}
