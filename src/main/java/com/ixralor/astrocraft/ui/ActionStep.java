/*
 * A base tutorial step whose init does nothing and whose per-frame run unlocks the tutorial's
 * screen.
 */
package com.ixralor.astrocraft.ui;

public abstract class ActionStep implements TutorialStep {

    @Override
    public void init() {

    }

    @Override
    public void run(float delta, Tutorial tutorial) {
        tutorial.unlockScreen();
    }
}
