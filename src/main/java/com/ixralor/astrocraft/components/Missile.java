/*
 * Models a homing missile: it launches along the given angle at SPEED. Each step it re-aims at
 * where its target will be and turns toward that heading by at most DEGREE degrees per second.
 * Speed stays constant and only the heading changes. When the target's hp reaches zero the missile
 * stops steering and keeps its last velocity, and after 20 seconds in flight it expires.
 */
package com.ixralor.astrocraft.components;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Projectile;
import com.ixralor.astrocraft.Thing;
import com.ixralor.astrocraft.World;
import com.ixralor.astrocraft.utils.Math2D;

public class Missile extends Projectile {
    public static float SPEED = 30;
    /**
     * Turn rate in degrees per second; it is multiplied by delta each step.
     */
    public static float DEGREE = 15;

    protected float transTime = 0;
    public Thing target;

    public Missile(int faction, Vector2 position, float angle, float damage, Thing target) {
        super(faction, position, angle, damage);
        this.target = target;
        radius = 10;
        velocity.set(
                MathUtils.cos(angle * MathUtils.degreesToRadians) * SPEED,
                MathUtils.sin(angle * MathUtils.degreesToRadians) * SPEED
        );
    }


    @Override
    public void run(World world, float delta) {
        transTime += delta;
        // Expiry takes precedence, so the missile does not steer on the step it times out.
        if (transTime > 20) {
            hp = 0;
        }
        else if (target.getHp() > 0) {
            float angle = Math2D.calculateAimAngle(
                    getPosition(),
                    SPEED,
                    target.getPosition(),
                    target.getVelocity()
            );

            // If diff lies within one step's turn, the missile snaps to the exact aim angle;
            // otherwise it turns one step in the direction of diff's sign. With delta 0.5 the step
            // is 7.5 degrees, so a diff of 5 snaps and a diff of 10 turns by 7.5.
            float diff = Math2D.diffAngle(angle, getRotation());
            if (diff > -DEGREE * delta && diff < DEGREE * delta) {
                setRotation(angle);
            }
            else if (diff > 0) {
                setRotation(getRotation() + DEGREE * delta);
            }
            else {
                setRotation(getRotation() - DEGREE * delta);
            }

            // Velocity is rebuilt from the new rotation so its length stays at SPEED.
            velocity.set(
                            MathUtils.cos(getRotation() * MathUtils.degreesToRadians) * SPEED,
                            MathUtils.sin(getRotation() * MathUtils.degreesToRadians) * SPEED
                    );
        }
        super.run(world, delta);
    }

    @Override
    public String getTextureName() {
        return "missile";
    }

    @Override
    public boolean canCollide() {
        return true;
    }

    @Override
    public boolean isMissile() {
        return true;
    }
}
