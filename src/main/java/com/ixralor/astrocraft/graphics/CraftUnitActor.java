/*
 * A scene2d group that copies a craft unit's position and rotation on each act call; render draws
 * nothing.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixralor.astrocraft.CraftUnit;

public class CraftUnitActor extends Group implements Drawable {

    private CraftUnit unit;

    public CraftUnitActor(CraftUnit unit) {
        this.unit = unit;
    }

    /**
     * This replaces Group.act without calling super, so actions and children added to this group
     * do not act.
     */
    @Override
    public void act(float delta) {
        setPosition(unit.getPosition().x, unit.getPosition().y);
        setRotation(unit.getRotation());
    }

    @Override
    public void render(SpriteBatch batch) {

    }
}
