/*
 * Answers targeting queries for one ship and its turrets by scanning the world's unit and
 * projectile lists, which are indexed by faction. Each search skips the list whose index equals
 * the ship's own faction. The turret searches share canHit, while findClosestUnitInRange measures
 * from the ship itself. The current target and fire range live here, and CraftUnit's steering
 * reads and clears them.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.components.PointDefenceTurret;
import com.ixralor.astrocraft.components.Turret;
import com.ixralor.astrocraft.components.TurretBaseComponent;
import com.ixralor.astrocraft.components.TurretComponent;

public class AI {

    /**
     * Scratch vectors shared by every AI instance; each canHit call overwrites temp.
     */
    static Vector2 temp = new Vector2(), temp2 = new Vector2();

    private float fireRange;

    Unit target;

    CraftUnit self;
    World world;

    public AI(CraftUnit craftUnit, World world) {
        this.self = craftUnit;
        this.world = world;
    }

    public void controlFly() {

    }

    public World getWorld() {
        return world;
    }

    public boolean canHit(Thing unit, Turret turret) {
        Vector2 targetCoord = unit.getPosition();
        float d = targetCoord.dst(turret.getPosition());

        boolean hit = false;
        // The result rests on this check alone: it is true exactly when the target is strictly
        // closer than the turret component's detection distance, so a target at exactly that
        // distance is rejected.
        if(d < ((TurretComponent) turret.getCraftComponent()).getDetectDist()) {
            float limit = ((TurretBaseComponent) turret.getTurretBase().getCraftComponent()).getAngleLimit();
            temp.set(targetCoord).sub(turret.getPosition());

            float angle = temp.angle()-turret.getRotation();

            hit = true;
        }

        return hit;
    }

    /**
     * Returns the first hittable unit in faction-then-list order, or null when none qualifies.
     */
    public Unit findRandomUnitInRange(Turret turret) {
        for(int i = 0 ; i < world.units.size ; i++) {

            if(self.getFaction() != i) {
                for(Unit unit : world.units.get(i)) {
                    if(canHit(unit, turret)) {
                        return unit;
                    }
                }
            }
        }

        return null;
    }


    /**
     * With three faction lists and own faction 1, only lists 0 and 2 are searched. The strict
     * comparison means ties keep the unit found first.
     */
    public Unit findClosestUnitCanHit(Turret turret) {
        Unit res = null;
        float minDist = Float.MAX_VALUE;
        for(int i = 0 ; i < world.units.size ; i++) {
            if(self.getFaction() != i) {
                for(Unit unit : world.units.get(i)) {
                    if(canHit(unit, turret)) {
                        float d = unit.getPosition().dst(turret.getPosition());
                        if(d < minDist) {
                            minDist = d;
                            res = unit;
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Only projectiles that report isMissile are candidates; other shots are skipped even when in
     * range.
     */
    public Projectile findClosestProjectileCanHit(PointDefenceTurret turret) {
        Projectile res = null;
        float minDist = Float.MAX_VALUE;
        for(int i = 0 ; i < world.projectiles.size ; i++) {
            if(self.getFaction() != i) {
                for(Projectile unit : world.projectiles.get(i)) {
                    if(unit.isMissile() && canHit(unit, turret)) {
                        float d = unit.getPosition().dst(turret.getPosition());
                        if(d < minDist) {
                            minDist = d;
                            res = unit;
                        }
                    }
                }
            }
        }

        return res;
    }

    public Unit findClosestUnitInRange(float range) {

        Unit res = null;
        // Starting minDist at range makes range an exclusive cutoff: units at or beyond it never
        // replace null.
        float minDist = range;
        for(int i = 0 ; i < world.units.size ; i++) {
            if(self.getFaction() != i) {
                for(Unit unit : world.units.get(i)) {
                    float d = unit.getPosition().dst(self.getPosition());
                    if(d < minDist) {
                        minDist = d;
                        res = unit;
                    }
                }
            }
        }

        return res;
    }

    public Unit findLowestHealthUnitInRange(Turret turret) {
        return null;
    }

    public Unit getTarget() {
        return target;
    }

    public void setFireRange(float fireRange) {
        this.fireRange = fireRange;
    }

    public float getFireRange() {
        return fireRange;
    }

}
