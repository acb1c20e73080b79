/*
 * Steers an AI ship each frame toward the nearest enemy, accelerating or braking along its
 * heading. It then adds energy, moves the ship by its velocity and runs each attached component.
 * Target choice and fire range live in the AI object, which fly reads and clears. Energy is added
 * here and drawn down through hasEnoughEnergy and consumeEnergy.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.utils.Math2D;

/**
 * An AI-driven ship. ProdCraftRecipe.build sums its stats from its components.
 */
public class CraftUnit extends Unit {

    Vector2 testVelocity = new Vector2();
    int direction = 0;
    int push = 0;

    AI ai;
    Array<UnitComponent> components = new Array<UnitComponent>();
    float maxEnergy;
    float energyGeneration;
    float energy;

    float maxSpeed;
    float accel;
    float angleSpeed;
    /**
     * Index into the world's per-faction unit and projectile lists; the lists with this index are
     * treated as friendly.
     */
    private int faction;

    float weight;
    /**
     * Serves both as the unit's radius and as the distance below which a projectile counts as a
     * threat.
     */
    float radius;
    private int unitId;
    private boolean pushing;

    ProdCraftRecipe recipe;



    float costG, costM;

    CraftUnit() {

    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public void run(float delta) {
        // Steering runs before the position update, so this frame's movement uses the velocity fly
        // just set. With velocity (20,0) and delta 0.5 the ship moves 10 along x.
        fly(delta);
        generateEnergy(energyGeneration*delta);


        position.add(velocity.x*delta, velocity.y*delta);

        for(UnitComponent component: components) {
            component.run(delta);
        }
    }

    /**
     * Sums threat from projectiles of other factions whose Math2D.shortestDist result is under
     * radius and whose shortestDistTime result lies strictly between 0.5 and 6. Each adds
     * damage/(t+0.5), so damage 10 at t=1.5 adds 5.
     */
    private float checkProjectileCollision(Vector2 testVelocity) {
        float danger = 0;

        for(int i = 0 ; i < ai.getWorld().getProjectiles().size ; i++) {
            if(i != faction) {
                for(Projectile projectile : ai.getWorld().getProjectiles().get(i)) {

                    float d = Math2D.shortestDist(projectile.getPosition(), projectile.getVelocity(), position, testVelocity);
                    float t = Math2D.shortestDistTime(projectile.getPosition(), projectile.getVelocity(), position, testVelocity);

                    if(d < radius && t > 0.5 && t < 6) {
                        danger += (1/(t+0.5))*projectile.getDamage();
                    }
                }
            }
        }

        return danger;
    }

    private void escapeDanger(float delta) {
        float danger = 0;
        float escapeDuration = 0.3f;
        danger = checkProjectileCollision(velocity);
        if(danger > 0) {
            //speed up
            float futureSpeed = velocity.len() + accel * escapeDuration;

            if(futureSpeed > maxSpeed) {
                futureSpeed = maxSpeed;
            }

            testVelocity.set(futureSpeed, 0);
            testVelocity.setAngle(velocity.angle() + angleSpeed*escapeDuration);

            float dangerAfter = checkProjectileCollision(testVelocity);

            if(dangerAfter < danger) {
                danger = dangerAfter;
                direction = 1;
                push = 1;
            }

            testVelocity.set(futureSpeed, 0);
            testVelocity.setAngle(velocity.angle() - angleSpeed*escapeDuration);

            dangerAfter = checkProjectileCollision(testVelocity);

            if(dangerAfter < danger) {
                danger = dangerAfter;
                direction = -1;
                push = 1;
            }


            futureSpeed = velocity.len() - accel * escapeDuration;

            if(futureSpeed < 0) {
                futureSpeed = 0;
            }

            testVelocity.set(futureSpeed, 0);
            testVelocity.setAngle(velocity.angle() + angleSpeed*escapeDuration);

            dangerAfter = checkProjectileCollision(testVelocity);

            if(dangerAfter < danger) {
                danger = dangerAfter;
                direction = 1;
                push = -1;
            }

            testVelocity.set(futureSpeed, 0);
            testVelocity.setAngle(velocity.angle() - angleSpeed*escapeDuration);

            dangerAfter = checkProjectileCollision(testVelocity);

            if(dangerAfter < danger) {
                danger = dangerAfter;
                direction = -1;
                push = -1;
            }

            if(direction != 0 || push != 0) {
                action(direction, push, delta);
            }
        }
    }


    private void fly(float delta) {
        direction = 0;
        push = 0;

        if(direction != 0 || push != 0) {
            return;
        }

        // A target is kept only while it is within fire range and has hp above zero. Otherwise the
        // closest enemy within 1000 of the ship becomes the new target.
        if(ai.target != null) {
            if(position.dst(ai.getTarget().getPosition()) > ai.getFireRange()) {
                ai.target = null;
            }
        }

        if(ai.target != null && ai.target.hp <= 0) {
            ai.target = null;
        }

        if(ai.target == null) {
            ai.target = ai.findClosestUnitInRange(1000);
        }

        float dist;
        if(ai.target != null) {
            dist = ai.target.getPosition().dst(position);
            float destRotation = Math2D.lookAtAngle(position, ai.target.getPosition());
            float rotation = getRotation();

            float diff = Math2D.diffAngle(destRotation, rotation);

            // The thrust decision uses the angle difference measured before this turn, while the
            // thrust direction uses the rotation after it.
            rotateTo(diff, destRotation, delta);
            powerPush(diff, dist, delta);
        }else {
            // With no target, a distance of 0 fails powerPush's thrust test, so the ship brakes.
            powerPush(0, 0, delta);
        }
    }

    private void powerPush(float diff, float dist, float delta) {

        // Thrust only when facing within 30 degrees either side of the target and current speed
        // plus two thirds of fire range is still short of the distance. With fire range 300 and
        // speed 50, a target at 260 gets thrust (250 < 260), while one at 240 makes the ship
        // brake.
        if(diff < 30 && diff > -30 && velocity.dst(0, 0)+(ai.getFireRange()*2/3) < dist) {

            pushing = true;
            velocity.add(MathUtils.cos(getRotation()*MathUtils.degreesToRadians) * accel * delta, MathUtils.sin(getRotation()*MathUtils.degreesToRadians) * accel * delta);
            if(velocity.len() > maxSpeed) {
                velocity.nor().scl(maxSpeed);
            }
        }else {
            pushing = false;
            float speed = velocity.dst(0, 0);
            // Braking lowers speed by accel*delta without reversing direction; when less than one
            // step remains, the ship stops exactly.
            if(speed < accel * delta) {
                velocity.set(0,0);
            }else {
                velocity.nor().scl(speed - accel * delta);
            }
        }
    }

    private void action(int direction, int push, float delta) {
        if(direction > 0) {
            setRotation(getRotation() + angleSpeed * delta);
        }else if(direction < 0) {
            setRotation(getRotation() - angleSpeed * delta);
        }

        if(push > 0) {
            velocity.add(MathUtils.cos(getRotation()*MathUtils.degreesToRadians) * accel * delta, MathUtils.sin(getRotation()*MathUtils.degreesToRadians) * accel * delta);
            if(velocity.len() > maxSpeed) {
                velocity.nor().scl(maxSpeed);
            }
        }else if(push < 0) {
            float speed = velocity.dst(0, 0);
            if(speed < accel * delta) {
                velocity.set(0,0);
            }else {
                velocity.nor().scl(speed - accel * delta);
            }
        }
    }

    /**
     * Turns by at most angleSpeed*delta per frame, in the direction given by diff's sign, and
     * snaps onto destRotation when closer than one step. With angleSpeed 90 and delta 0.1 the step
     * is 9 degrees, so a diff of 5 snaps.
     */
    private void rotateTo(float diff, float destRotation, float delta) {
        if(diff > 0) {
            if(diff > angleSpeed * delta) {
                setRotation(getRotation() + angleSpeed * delta);
            }else {
                setRotation(destRotation);
            }
        }else if(diff < 0) {
            if(diff < -angleSpeed * delta) {
                setRotation(getRotation() - angleSpeed * delta);
            }else {
                setRotation(destRotation);
            }
        }
    }


    public void generateEnergy(float energy) {
        this.energy += energy;
        // Energy is capped at maxEnergy; there is no lower bound here.
        if(this.energy > maxEnergy) {
            this.energy = maxEnergy;
        }
    }

    public void addComponent(UnitComponent componentActor) {
        components.add(componentActor);
    }

    public AI getAI() {
        return ai;
    }

    public boolean hasEnoughEnergy(float energyConsumption) {
        // The comparison is strict, so energy exactly equal to the cost reports not enough.
        return energy > energyConsumption;
    }

    public void consumeEnergy(float energyConsumption) {
        // No check or clamp here, so calling it without hasEnoughEnergy first can leave energy
        // negative.
        energy -= energyConsumption;
    }

    public int getFaction() {
        return faction;
    }

    public void setFaction(int faction) {
        this.faction = faction;
    }

    public boolean hasResource() {
        return false;
    }

    public float getEnergy() {
        return energy;
    }

    public float getMaxEnergy() {
        return maxEnergy;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getUnitId() {
        return unitId;
    }

    public boolean isPushing() {
        return pushing;
    }
}
