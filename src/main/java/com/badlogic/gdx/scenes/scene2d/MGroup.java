/*
 * Gives a group the same per-frame world rotation and position tracking as MActor by combining its
 * local transform with its parent's world values. The group's own world values are written before
 * super.act, which updates its children. An MActor or MGroup child therefore reads this frame's
 * values, and reversing the order would make nested children lag one frame behind.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MGroup extends Group implements WorldTransformProvider{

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

            // With no parent rotation the position is a plain offset: local (10,5) under a parent
            // at world (100,50) gives (110,55), with no cos or sin calls.
            if(r == 0) {
                worldCoord.x = x+parentX;
                worldCoord.y = y+parentY;
            }else {

                float cos = (float) Math.cos((r)* MathUtils.degreesToRadians);
                float sin = (float) Math.sin((r)*MathUtils.degreesToRadians);

                float ox = parent.originX, oy = parent.originY;
                float dx = x-ox, dy = y - oy;

                worldCoord.x = cos*dx+sin*dy + parent.originX + parentX;
                worldCoord.y = -sin*dx+cos*dy + parent.originY + parentY;
            }
        }

        super.act(delta);
    }
}
