/*
 * Extends the simulation World with drawing: each overridden factory method first lets the
 * superclass create or update the game object, then attaches a renderer or starts a pooled
 * particle effect. Short visual effects live in two lists: fxs is aged by tick, and effects is
 * drawn and recycled by render. render must run inside no other batch pass, because it begins and
 * ends the SpriteBatch itself. Its draw passes run in a fixed back-to-front order: lit spheres,
 * shadows, units, unit components, projectiles, flashes and lasers, unit overlays, then particles.
 * Thruster trail effects are shared between a ThrusterRenderer and the effects list, so removeUnit
 * must free them.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.buildings.Building;
import com.ixralor.astrocraft.components.ThrusterComponent;
import com.ixralor.astrocraft.graphics.BuildingRenderer;
import com.ixralor.astrocraft.graphics.CraftUnitRenderer;
import com.ixralor.astrocraft.graphics.FXRenderer;
import com.ixralor.astrocraft.graphics.FlashFXRenderer;
import com.ixralor.astrocraft.graphics.LaserFXRenderer;
import com.ixralor.astrocraft.graphics.ProjectileRenderer;
import com.ixralor.astrocraft.graphics.ShadowRenderer;
import com.ixralor.astrocraft.graphics.SphereObjectRenderer;
import com.ixralor.astrocraft.graphics.ThrusterRenderer;
import com.ixralor.astrocraft.graphics.UIDrawable;
import com.ixralor.astrocraft.graphics.UnitComponentRenderer;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;
import com.ixralor.astrocraft.utils.Math2D;

public class DirectRenderWorld extends World {

    /**
     * Draws each unit's shadow in the pass that runs before any unit is drawn.
     */
    private ShadowRenderer shadowRenderer = new ShadowRenderer();
    /**
     * Timed flash and laser effects; tick advances them by WORLD_TICK and drops any whose life
     * reaches zero or below.
     */
    public Array<FXRenderer> fxs = new Array<FXRenderer>();

    /**
     * Each pool starts with one effect and keeps at most ten freed effects for reuse.
     */
    public ParticleEffectPool explosionPool;
    public ParticleEffectPool hitPool;
    public ParticleEffectPool trailPool;
    /**
     * Pooled particle effects that render draws every frame; non-trail effects are returned to
     * their pool once complete.
     */
    public Array<PooledEffect> effects = new Array<PooledEffect>();
    /**
     * Light direction passed to the lighting shader when spheres are drawn.
     */
    Vector3 lightDir = new Vector3(-1f, 1f, 1f);

    public Camera camera;

    public DirectRenderWorld(Camera camera) {

        this.camera = camera;

        explosionPool = new ParticleEffectPool(Resources.explosionEffect, 1, 10);
        hitPool = new ParticleEffectPool(Resources.hitEffect, 1, 10);
        trailPool = new ParticleEffectPool(Resources.trailEffect, 1, 10);

    }

    /**
     * Hit-tests world coordinates against units only, returning the first unit (by team, then list
     * order) whose centre lies within its radius, or null if none does; a point exactly on the
     * edge counts as a hit.
     */
    public Thing click(float x, float y) {

        for (Array<Unit> teamUnits: units) {
            for (int i = 0; i < teamUnits.size; i++) {
                Unit unit = teamUnits.get(i);
                if (unit.getPosition().dst(x, y) <= unit.getRadius()) {
                    return unit;
                }
            }
        }

        return null;
    }

    @Override
    public Projectile generateProjectile(int faction, Projectile projectile) {

        super.generateProjectile(faction, projectile);

        projectile.setDrawable(new ProjectileRenderer(projectile));

        // Adds a muzzle flash at the projectile's start position, aimed along its rotation.
        fxs.add(new FlashFXRenderer("muzzle_flash", projectile.getPosition(), 20f, 10f, projectile.getRotation(), 0.2f));

        return projectile;
    }

    @Override
    public void generateExplosion(int faction, Vector2 position, float radius, float damage) {
        super.generateExplosion(faction, position, radius, damage);

        // The pooled effect's life is reset from the source effect rather than from its own
        // values, so a reused effect does not keep the scaling from its previous use.
        PooledEffect explosion = explosionPool.obtain();
        explosion.setPosition(position.x, position.y);

        ParticleEmitter.ScaledNumericValue life = explosion.getEmitters().get(0).getLife();
        float srcLifeHighMin = Resources.explosionEffect.getEmitters().get(0).getLife().getHighMin();
        float srcLifeHighMax = Resources.explosionEffect.getEmitters().get(0).getLife().getHighMax();

        // Life scales linearly with radius, with 20 as the neutral size: a radius of 40 doubles
        // the source life range, and a radius of 10 halves it.
        life.setHigh(srcLifeHighMin * radius / 20, srcLifeHighMax * radius / 20);

        effects.add(explosion);
    }

    @Override
    public void inflictLaserDamage(Thing target, float damage, int faction, Vector2 position, float angle) {
        super.inflictLaserDamage(target, damage, faction, position, angle);

        // The flash is aimed from the firing position toward the target, and the laser beam spans
        // the same two points.
        fxs.add(new FlashFXRenderer("muzzle_flash", position, 20f, 10f, Math2D.lookAtAngle(position, target.getPosition()), 0.2f));
        fxs.add(new LaserFXRenderer(position, target.getPosition(), 0.1f));
    }

    @Override
    public BuildingUnit buildBuilding(int faction, Player player, Planet planet, Building building) {

        // The superclass creates and registers the unit; only its drawable is set here.
        BuildingUnit buildingUnit = super.buildBuilding(faction, player, planet, building);
        buildingUnit.setDrawable(new BuildingRenderer(player, planet, buildingUnit));

        return buildingUnit;
    }

    @Override
    public SphereObject addSphereObject(int faction, SphereObject sphereObject) {

        super.addSphereObject(faction, sphereObject);
        sphereObject.setDrawable(new SphereObjectRenderer(sphereObject));

        return sphereObject;
    }

    @Override
    public CraftUnit buildCraftUnit(int factionId, int unitId, ProdCraftRecipe recipe) throws Exception {
        CraftUnit craftUnit = super.buildCraftUnit(factionId, unitId, recipe);

        craftUnit.setDrawable(new CraftUnitRenderer(craftUnit));
        // Each thruster component gets its own trail effect from the pool, and that effect is also
        // added to effects so render draws it. The same object is reached again through the
        // ThrusterRenderer when the unit is removed.
        for (UnitComponent unitComponent : craftUnit.components) {
            if (unitComponent.getCraftComponent() instanceof ThrusterComponent) {
                PooledEffect trailEffect = trailPool.obtain();
                unitComponent.setDrawable(new ThrusterRenderer(unitComponent, trailEffect));
                effects.add(trailEffect);
            } else {
                unitComponent.setDrawable(new UnitComponentRenderer(unitComponent));
            }
        }

        return craftUnit;
    }

    @Override
    protected void removeUnit(Unit unit) {

        // Spawns an explosion sized by the unit's radius, using the same divide-by-20 scaling as
        // generateExplosion.
        PooledEffect explosion = explosionPool.obtain();
        explosion.setPosition(unit.getPosition().x, unit.getPosition().y);

        ParticleEmitter.ScaledNumericValue life = explosion.getEmitters().get(0).getLife();
        float srcLifeHighMin = Resources.explosionEffect.getEmitters().get(0).getLife().getHighMin();
        float srcLifeHighMax = Resources.explosionEffect.getEmitters().get(0).getLife().getHighMax();

        life.setHigh(unit.getRadius() * srcLifeHighMin / 20, unit.getRadius() * srcLifeHighMax / 20);

        effects.add(explosion);

        if (unit instanceof CraftUnit) {
            CraftUnit craftUnit = (CraftUnit) unit;
            for (UnitComponent unitComponent : craftUnit.components) {
                if (unitComponent.getCraftComponent() instanceof ThrusterComponent) {
                    // Recovers the trail through the component's ThrusterRenderer, which
                    // buildCraftUnit set for every thruster component. It is freed and removed
                    // here because render never recycles effects that have a "trail" emitter.
                    PooledEffect trailEffect = (PooledEffect) ((ThrusterRenderer) unitComponent.getDrawable()).getTrailEffect();
                    trailEffect.free();
                    // Removal uses identity comparison, so only this exact effect instance is
                    // taken out.
                    effects.removeValue(trailEffect, true);
                }
            }
        }

    }

    @Override
    protected void removeProjectile(Projectile projectile) {

    }

    @Override
    protected void projectileHitUnit(Projectile projectile, Unit unit) {

        // Only a hit effect is added here; any damage handling is left to the superclass, which is
        // not called.
        PooledEffect hit = hitPool.obtain();
        hit.setPosition(projectile.getPosition().x, projectile.getPosition().y);

        // Point the hit spray back against the projectile's direction, keeping the original spread
        ParticleEmitter.ScaledNumericValue ang = hit.getEmitters().get(0).getAngle();
        // Each range is re-centred on the reverse heading while keeping its width. For example,
        // with rotation 30 and a high range of 60 wide, it becomes 180 to 240. Because the width
        // is preserved, a reused pooled effect keeps the same spread.
        double angleHighDiff = ang.getHighMax() - ang.getHighMin();
        ang.setHigh(projectile.getRotation() + 180 - (float) angleHighDiff / 2,
                projectile.getRotation() + 180 + (float) angleHighDiff / 2);
        double angleLowDiff = ang.getLowMax() - ang.getLowMin();
        ang.setLow(projectile.getRotation() + 180 - (float) angleLowDiff / 2,
                projectile.getRotation() + 180 + (float) angleLowDiff / 2);

        effects.add(hit);

    }

    @Override
    public void tick() {
        super.tick();

        // Stepping i back after removeIndex keeps the element that shifted into slot i from being
        // skipped.
        for (int i = 0; i < fxs.size; i++) {
            fxs.get(i).run(WORLD_TICK);
            if (fxs.get(i).getLife() <= 0)  {
                fxs.removeIndex(i);
                i--;
            }
        }

    }

    public void render(SpriteBatch g, float delta) {

        // All drawing below happens inside one begin/end pair.
        g.begin();

        g.setShader(Resources.lightingShader);

        // The shader reads normals from texture unit 1. The planet normal map is bound there, and
        // the atlas is bound to unit 0, which is left active for the batch.
        Resources.lightingShader.setUniformi("u_normals", 1);
        Resources.lightingShader.setUniformf("u_lightDir", lightDir);
        Resources.lightingShader.setUniformf("u_lightColor", 0.8f, 0.8f, 0.8f, 1.0f);
        Resources.lightingShader.setUniformf("u_ambientColor", 0.2f, 0.2f, 0.2f, 1.0f);

        Resources.planetNormal.bind(1);
        Resources.planetAtlas.getTextures().first().bind(0);

        for (Array<SphereObject> teamSpheres : sphereObjects) {
            for (int i = 0; i < teamSpheres.size; i++) {
                SphereObject sphereObject = teamSpheres.get(i);
                sphereObject.getDrawable().render(g);
            }
        }

        // Removing the shader makes every later pass use the batch's default shader, unlit.
        g.setShader(null);

        for (Array<Unit> teamUnits: units) {
            for (int i = 0; i < teamUnits.size; i++) {
                shadowRenderer.render(g, teamUnits.get(i));
            }
        }

        for (Array<Unit> teamUnits: units) {
            for (int i = 0; i < teamUnits.size; i++) {
                Unit unit = teamUnits.get(i);
                unit.getDrawable().render(g);
            }
        }

        // Components are drawn after every unit body, so parts appear on top of any hull.
        for (Array<Unit> teamUnits: units) {
            for (int i = 0; i < teamUnits.size; i++) {
                Unit unit = teamUnits.get(i);
                if (unit instanceof CraftUnit) {
                    CraftUnit craftUnit = (CraftUnit) unit;
                    for (UnitComponent unitComponent : craftUnit.components) {
                        unitComponent.getDrawable().render(g);
                    }
                }
            }
        }

        for (Array<Projectile> teamProjs: projectiles) {
            for (int i = 0; i < teamProjs.size; i++) {
                Projectile projectile = teamProjs.get(i);
                projectile.getDrawable().render(g);
            }
        }

        for (FXRenderer fx : fxs) {
            fx.render(g);
        }

        // Only drawables that also implement UIDrawable add an overlay, drawn after all world
        // objects.
        for (Array<Unit> teamUnits: units) {
            for (int i = 0; i < teamUnits.size; i++) {
                Unit unit = teamUnits.get(i);
                if (unit.getDrawable() instanceof UIDrawable) {
                    ((UIDrawable)unit.getDrawable()).renderUI(g);
                }
            }
        }

        // Finished effects go back to their pool; thruster trails are freed with their unit instead
        for (int i = effects.size - 1; i >= 0; i--) {
            // Iterating backwards lets removeIndex run without skipping entries. Each effect is
            // drawn once before it is checked for completion.
            PooledEffect effect = effects.get(i);
            effect.draw(g, delta);
            if (effect.isComplete() && effect.findEmitter("trail") == null) {
                effect.free();
                effects.removeIndex(i);
            }
        }


        g.end();



        // Resets standard alpha blending after the batch ends, in case a renderer changed it.
        g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
