/*
 * Runs a fixed-step battle simulation for two factions, index 0 and 1, each with its own lists of
 * units, projectiles, sphere objects and destroyed units. Creation methods append to the faction's
 * list. Each tick first runs collisionCheck, which lowers the hp of units hit by enemy
 * projectiles, then updateUnits, which advances everything and moves dead units to destroyedUnits.
 * The protected hooks removeUnit, removeProjectile and projectileHitUnit do nothing here, letting
 * subclasses react to those events.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;

public class World {
    /**
     * One tick is a sixtieth of a second, so 60 ticks make one second of simulated time.
     */
    public static final float WORLD_TICK = 1 / 60f;
    public long tickCount = 0;

    /**
     * Indexed by faction; the constructor fills exactly two slots, so a faction other than 0 or 1
     * makes get fail.
     */
    public Array<Array<Unit>> destroyedUnits = new Array<>(2);
    public Array<Array<Unit>> units = new Array<>(2);
    public Array<Array<Projectile>> projectiles = new Array<>(2);
    public Array<Array<SphereObject>> sphereObjects = new Array<>(2);

    public World() {
        // Lists are unordered (first argument false), so removeIndex moves the last element into
        // the removed slot instead of shifting the rest.
        units.add(new Array<Unit>(false, 100));
        units.add(new Array<Unit>(false, 100));
        projectiles.add(new Array<Projectile>(false, 100));
        projectiles.add(new Array<Projectile>(false, 100));
        sphereObjects.add(new Array<SphereObject>(false, 100));
        sphereObjects.add(new Array<SphereObject>(false, 100));

        destroyedUnits.add(new Array<Unit>(false, 100));
        destroyedUnits.add(new Array<Unit>(false, 100));
    }

    public Projectile generateProjectile(int faction, Projectile projectile) {
        projectiles.get(faction).add(projectile);
        return projectile;
    }

    public void generateExplosion(int faction, Vector2 explosionCenter, float radius, float damage) {
        // Only factions other than the attacker take damage. Overlap is tested on squared
        // distances to avoid a square root: with unit radius 2 and blast radius 3, a unit is hit
        // when dst2 is below 25, and the inner loop stops at the first unit hit.
        for (int ti = 0; ti < units.size; ti++) {
            Array<Unit> teamUnits = units.get(ti);
            if (ti != faction) {
                for (int i = 0; i < teamUnits.size; i++) {
                    Unit unit = teamUnits.get(i);
                    float distanceSquare = unit.getPosition().dst2(explosionCenter);
                    if (distanceSquare < (unit.getRadius() + radius) * (unit.getRadius() + radius)) {
                        unit.hp -= damage;
                        break;
                    }
                }
            }
        }
    }

    public void inflictLaserDamage(Thing victim, float damage, int attackerFaction, Vector2 attackPoint, float laserLength) {
        victim.hp -= damage;
    }

    public BuildingUnit buildBuilding(int faction, Player player, Planet planet, Building building) {
        BuildingUnit buildingUnit = new BuildingUnit(building);
        units.get(faction).add(buildingUnit);
        return buildingUnit;
    }

    public SphereObject addSphereObject(int faction, SphereObject sphereObject) {
        sphereObjects.get(faction).add(sphereObject);
        return sphereObject;
    }

    public CraftUnit buildCraftUnit(int faction, int unitId, ProdCraftRecipe craftRecipe) throws Exception {
        // The recipe builds the unit with this world passed in; faction and id are set before the
        // unit joins its faction list.
        CraftUnit craftUnit = craftRecipe.build(this);
        craftUnit.setFaction(faction);
        craftUnit.setUnitId(unitId);
        units.get(faction).add(craftUnit);
        return craftUnit;
    }

    public void collisionCheck() {
        for (int ti = 0; ti < units.size; ti++) {
            Array<Unit> teamUnits = units.get(ti);
            for (int tj = 0; tj < projectiles.size; tj++) {
                Array<Projectile> teamProjectiles = projectiles.get(tj);
                // Projectiles never test against units of their own faction.
                if (ti == tj) continue;
                for (int j = 0; j < teamProjectiles.size; j++) {
                    Projectile projectile = teamProjectiles.get(j);
                    if (projectile.canCollide()) {
                        for (int i = 0; i < teamUnits.size; i++) {
                            Unit unit = teamUnits.get(i);
                            float distanceSquare = unit.getPosition().dst2(projectile.getPosition());
                            // A projectile hits when its centre lies inside the unit's radius.
                            // Setting its hp to 0 makes the following updateUnits remove it, and
                            // break keeps one projectile from damaging several units of the same
                            // team.
                            if (distanceSquare < unit.getRadius() * unit.getRadius()) {
                                projectileHitUnit(projectile, unit);
                                projectile.hp = 0;
                                unit.hp -= projectile.getDamage();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    protected void projectileHitUnit(Projectile projectile, Unit unit) {
    }


    public void updateUnits(float delta) {
        for (int ti = 0, uSize = units.size; ti < uSize; ti++) {
            Array<Unit> teamUnits = units.get(ti);
            for (int i = 0; i < teamUnits.size; i++) {
                Unit unit = teamUnits.get(i);
                unit.run(delta);
                // Dead units get hp clamped to 0, and the removal hook runs while the unit is
                // still in the list. The i-- re-checks the slot, since the unordered removeIndex
                // has just moved the former last unit there.
                if (unit.hp <= 0) {
                    unit.hp = 0;
                    removeUnit(unit);
                    teamUnits.removeIndex(i);
                    destroyedUnits.get(ti).add(unit);
                    i--;
                }
            }
        }
        for (int tj = 0, pSize = projectiles.size; tj < pSize; tj++) {
            Array<Projectile> teamProjectiles = projectiles.get(tj);
            for (int j = 0; j < teamProjectiles.size; j++) {
                Projectile projectile = teamProjectiles.get(j);
                // Projectiles run after units, so they see unit positions already updated this
                // tick.
                projectile.run(this, delta);
                if (projectile.hp <= 0) {
                    removeProjectile(projectile);
                    teamProjectiles.removeIndex(j);
                    j--;
                }
            }
        }
    }

    protected void removeProjectile(Projectile projectile) {

    }

    protected void removeUnit(Unit unit) {

    }

    public void tick() {
        // Collisions are checked before the update, so units killed by a hit are removed in the
        // same tick.
        collisionCheck();
        updateUnits(WORLD_TICK);
        tickCount++;
    }

    public Array<Array<Unit>> getDestroyedUnits() {
        return destroyedUnits;
    }

    public Array<Array<Unit>> getUnits() {
        return units;
    }

    public Array<Array<Projectile>> getProjectiles() {
        return projectiles;
    }

    public long getTickCount() {
        return tickCount;
    }
}
