/*
 * Models an artillery shell, a projectile that flies in a straight line at SPEED toward a fixed
 * point and explodes there. canCollide returns false, and the shell expires after 12 seconds in
 * flight.
 */
package com.ixralor.astrocraft.components;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.Projectile;
import com.ixralor.astrocraft.World;
import com.ixralor.astrocraft.utils.Math2D;

public class ArtilleryShell extends Projectile {
    public static float SPEED = 50f;

    protected float transTime = 0;
    protected Vector2 target = new Vector2();

    public ArtilleryShell(int faction, Vector2 position, Vector2 target) {
        super(faction, position, Math2D.lookAtAngle(position, target), 25);
        this.target.set(target);
        radius = 10;
        // Velocity is the unit direction to the target times SPEED; a target 100 units due east
        // gives (50, 0).
        velocity.set(target).sub(position).nor().scl(SPEED);
    }

    @Override
    public void run(World world, float delta) {
        transTime += delta;
        if (transTime > 12) {
            hp = 0;
        }

        // Detonates once the remaining distance is shorter than one step of travel, so it bursts
        // before passing the point; the explosion is centred on target, not on the shell.
        if (position.dst(target) < SPEED * delta) {
            world.generateExplosion(faction, target, 20, 20);
            hp = 0;
        }
        super.run(world, delta);
    }

    @Override
    public String getTextureName() {
        return "artillery_shell";
    }

    @Override
    public boolean canCollide() {
        return false;
    }

    @Override
    public boolean isMissile() {
        return true;
    }

    public Vector2 getTarget() {
        return target;
    }
}
