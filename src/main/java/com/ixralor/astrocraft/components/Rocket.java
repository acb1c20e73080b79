/*
 * Models an unguided rocket, a projectile with damage 15 and radius 10. It flies straight at SPEED
 * along its launch angle, can collide, counts as a missile, and expires after 20 seconds.
 */
package com.ixralor.astrocraft.components;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Projectile;
import com.ixralor.astrocraft.World;

public class Rocket extends Projectile {
    public static float SPEED = 30;

    protected float transTime = 0;

    public Rocket(int faction, Vector2 position, float angle) {
        super(faction, position, angle, 15);
        radius = 10;
        velocity.set(
                MathUtils.cos(angle * MathUtils.degreesToRadians) * SPEED,
                MathUtils.sin(angle * MathUtils.degreesToRadians) * SPEED
        );
    }


    @Override
    public void run(World world, float delta) {
        transTime += delta;
        // Setting hp to 0 marks expiry, and super.run is still called on that same step.
        if (transTime > 20) {
            hp = 0;
        }
        super.run(world, delta);
    }

    @Override
    public String getTextureName() {
        // Uses the same texture as the homing Missile.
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
