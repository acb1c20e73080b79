/*
 * Positions one component of a craft unit from an offset and rotation relative to the craft. Each
 * run call recomputes the component's world position and rotation from the craft.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.components.CraftComponent;

public class UnitComponent extends Thing {
    protected CraftUnit craftUnit;
    protected CraftComponent craftComponent;


    protected Vector2 localPosition = new Vector2();
    protected float localRotation;


    public UnitComponent(CraftUnit craftUnit, CraftComponent craftComponent) {
        this.craftUnit = craftUnit;
        this.craftComponent = craftComponent;
    }

    public void setLocalPosition(float x, float y, float rotation) {
        this.localPosition.set(x, y);
        this.localRotation = rotation;
    }

    public CraftComponent getCraftComponent() {
        return craftComponent;
    }

    public CraftUnit getCraftUnit() {
        return craftUnit;
    }

    public void run(float delta) {
        setUpPosition();
    }

    protected void setUpPosition() {
        this.setRotation(craftUnit.getRotation() + localRotation);
        // The local offset is rotated by the craft's rotation in degrees and then moved to the
        // craft's position; e.g. offset (10, 0) on a craft at (100, 100) rotated 90 gives (100,
        // 110).
        this.position.set(localPosition).rotate(craftUnit.getRotation()).add(craftUnit.getPosition());
    }
}
