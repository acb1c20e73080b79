/*
 * Contract for one tutorial stage: passing, setup, per-frame update and drawing its on-screen
 * guidance.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface TutorialStep {
    boolean pass();
    void draw(SpriteBatch spriteBatch, Screen screen);
    void init();
    void run(float delta, Tutorial tutorial);
}
