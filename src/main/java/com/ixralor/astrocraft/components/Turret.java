/*
 * An abstract per-unit turret that, on each tick, fires at a target picked through the craft's AI,
 * then reloads and refreshes its placement. Subclasses define shoot and reload. The shots counter
 * gates firing in run. The turret also keeps the unit component it sits on. setWorldRotation keeps
 * localRotation in step with the world rotation it is given.
 */
package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.AI;
import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.Unit;
import com.ixralor.astrocraft.UnitComponent;

public abstract class Turret extends UnitComponent {
    /**
     * run fires only while this is above 1, so a value of exactly 1 does not fire; nothing in this
     * class changes it.
     */
    float shots = 0;
    UnitComponent turretBase;

    public Turret(CraftUnit craftUnit, TurretComponent craftComponent, UnitComponent turretBase) {
        super(craftUnit, craftComponent);
        this.turretBase = turretBase;
    }

    @Override
    public void run(float delta) {
        AI ai = craftUnit.getAI();
        // Uses the AI's current target when this turret can hit it. Otherwise it falls back to the
        // closest unit it can hit, and it skips the shot when there is none.
        if (shots > 1) {
            if (ai.getTarget() != null && ai.canHit(ai.getTarget(), this)) {
                shoot(ai.getTarget());
            } else {
                Unit enemy = ai.findClosestUnitCanHit(this);
                if(enemy!=null)
                    shoot(enemy);
            }
        }
        // reload runs on every tick, whether or not a shot was fired.
        reload(delta);
        setUpPosition();
    }

    /**
     * Shifts localRotation by the change in world rotation, then wraps it into -180..180. For
     * example, going from 10 to 350 with local 0 gives 340, which wraps to -20.
     */
    public void setWorldRotation(float rotation) {
        localRotation = (rotation - getRotation()) + localRotation;
        while (localRotation > 180) localRotation -= 360;
        while (localRotation < -180) localRotation += 360;
        setRotation(rotation);
    }

    public UnitComponent getTurretBase() {
        return turretBase;
    }

    /**
     * The constructor accepts only a TurretComponent, and that is what this cast relies on.
     */
    protected TurretComponent getTurretComponent() {
        return (TurretComponent) craftComponent;
    }

    protected abstract void shoot(Thing target);

    protected abstract void reload(float delta);
}
