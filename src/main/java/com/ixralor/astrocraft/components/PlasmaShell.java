/*
 * Models a plasma shell, a straight-flying projectile with damage 20 and radius 5. It moves at
 * constant SPEED along its launch angle, can collide, and expires after 10 seconds.
 */
package com.ixralor.astrocraft.components;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Projectile;
import com.ixralor.astrocraft.World;

public class PlasmaShell extends Projectile {
    public static final float SPEED = 45;

    protected float transTime = 0;

    public PlasmaShell(int faction, Vector2 position, float angle) {
        super(faction, position, angle, 20);
        radius = 5;
        // Turns the launch angle in degrees into a velocity vector; 90 degrees gives (0, 45).
        velocity.set(
                MathUtils.cos(angle * MathUtils.degreesToRadians) * SPEED,
                MathUtils.sin(angle * MathUtils.degreesToRadians) * SPEED
        );
    }

    @Override
    public void run(World world, float delta) {
        transTime += delta;
        if (transTime > 10) {
            hp = 0;
        }
        super.run(world, delta);
    }

    @Override
    public String getTextureName() {
        return "plasma_shell";
    }

    @Override
    public boolean canCollide() {
        return true;
    }

    @Override
    public boolean isMissile() {
        // Not a missile, unlike Rocket, Missile and ArtilleryShell.
        return false;
    }
}
