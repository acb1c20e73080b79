/*
 * Exposes accumulated world rotation and position for children to build on.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;

public interface WorldTransformProvider {
    float getWorldRotation();

    float getWorldX();

    float getWorldY();

    Vector2 getWorldCoord();
}
