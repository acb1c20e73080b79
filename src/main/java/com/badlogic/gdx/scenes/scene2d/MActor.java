/*
 * Keeps an actor's absolute rotation and position current each frame by combining its local x, y
 * and rotation with its parent's world transform, and only then runs the normal Actor update. A
 * parent that implements WorldTransformProvider supplies its accumulated world values. Any other
 * parent supplies its local values, which equal world values only when nothing above it is offset
 * or rotated.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MActor extends Actor implements WorldTransformProvider {

    /**
     * Filled in by act and handed out by getWorldCoord as this same object, so a caller that keeps
     * the reference sees later updates.
     */
    public Vector2 worldCoord = new Vector2();
    public float worldRotation;

    @Override
    public float getWorldRotation() {
        return worldRotation;
    }

    @Override
    public float getWorldX() {
        return worldCoord.x;
    }

    @Override
    public float getWorldY() {
        return worldCoord.y;
    }

    @Override
    public Vector2 getWorldCoord() {
        return worldCoord;
    }

    @Override
    public void act(float delta) {
        if(parent == null) {
            worldRotation = rotation;

            worldCoord.x = x;
            worldCoord.y = y;
        }else {
            float r;
            float parentX, parentY;

            if(parent instanceof WorldTransformProvider) {
                r = -((WorldTransformProvider) parent).getWorldRotation();
                parentX = ((WorldTransformProvider) parent).getWorldX();
                parentY = ((WorldTransformProvider) parent).getWorldY();
            }else {
                r = -parent.getRotation();
                parentX = parent.getX();
                parentY = parent.getY();
            }

            worldRotation = -r+rotation;

            if(r == 0) {
                worldCoord.x = x+parentX;
                worldCoord.y = y+parentY;
            }else {

                float cos = (float) Math.cos((r)* MathUtils.degreesToRadians);
                float sin = (float) Math.sin((r)*MathUtils.degreesToRadians);

                float ox = parent.originX, oy = parent.originY;
                float dx = x-ox, dy = y - oy;

                // r is the negated parent world angle, so this turns the offset from the parent's
                // origin counter-clockwise by that angle. For example, a parent at (100,50)
                // rotated 90 with origin (0,0) maps local (10,0) to world (100,60).
                worldCoord.x = cos*dx+sin*dy + parent.originX + parentX;
                worldCoord.y = -sin*dx+cos*dy + parent.originY + parentY;
            }
        }

        super.act(delta);
    }
}
