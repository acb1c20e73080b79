/*
 * A positioned Thing kept in a planet's sphereObjects list, carrying an id, radius, style and
 * per-object mineral and gas generation values, each tagged for Kryo tagged-field serialization.
 */
package com.ixralor.astrocraft.universe;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.Thing;

import java.io.Serializable;

public class SphereObject extends Thing implements Serializable {

    /**
     * Package-private, so code in the universe package can read these fields directly as well as
     * through the accessors.
     */
    @TaggedFieldSerializer.Tag(4)
    int id;
    @TaggedFieldSerializer.Tag(5)
    float radius;
    @TaggedFieldSerializer.Tag(6)
    int style;
    @TaggedFieldSerializer.Tag(7)
    int mineralGen;
    @TaggedFieldSerializer.Tag(8)
    int gasGen;

    /**
     * Leaves every field at zero.
     */
    public SphereObject() {
    }

    public SphereObject(int id, Vector2 position, float radius, int style, int mineralGen, int gasGen) {
        super();
        // Copies the vector's coordinates rather than keeping the Vector2, so later changes to the
        // caller's vector don't move this object.
        setPosition(position.x, position.y);
        this.id = id;
        this.radius = radius;
        this.style = style;
        this.mineralGen = mineralGen;
        this.gasGen = gasGen;
    }

    public int getId() {
        return id;
    }

    public int getGasGen() {
        return gasGen;
    }

    public int getMineralGen() {
        return mineralGen;
    }

    public float getRadius() {
        return radius;
    }

    public int getStyle() {
        return style;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGasGen(int gasGen) {
        this.gasGen = gasGen;
    }

    public void setMineralGen(int mineralGen) {
        this.mineralGen = mineralGen;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStyle(int style) {
        this.style = style;
    }

}
