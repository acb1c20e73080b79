package com.ixralor.astrocraft;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.graphics.Drawable;

/**
 * Base of everything placed in a world. Tags 0 to 3 are used here; subclasses continue from 4.
 */
public abstract class Thing {
    @TaggedFieldSerializer.Tag(0)
    protected Vector2 position = new Vector2();
    @TaggedFieldSerializer.Tag(1)
    protected float rotation;
    @TaggedFieldSerializer.Tag(2)
    protected float hp;
    @TaggedFieldSerializer.Tag(3)
    protected float maxHp;

    /**
     * velocity and drawable carry no tag, so the tagged serializer leaves them out: after loading,
     * velocity is zero and drawable is null.
     */
    protected Vector2 velocity = new Vector2();

    private transient Drawable drawable;

    /**
     * Advances the thing by one world step; things that move with the world override it.
     */
    public void run(World world, float delta) {
    }

    /**
     * Returns the live vector, so changing it moves the thing. The setters copy into this vector,
     * so the reference never changes.
     */
    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setPosition(Vector2 position) {
        this.position.set(position);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public float getHp() {
        return hp;
    }

    public float getMaxHp() {
        return maxHp;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
