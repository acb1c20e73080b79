/*
 * Static holder for the game's shared assets, filled in stages through one libGDX AssetManager.
 * init must run first to create the manager. loadBackground then loads the loading-screen image
 * and blocks until it is ready. loadAll loads the VisUI skin and queues the remaining atlases,
 * textures, particle effects and text bundle. updateAssets copies those into the static fields
 * once the manager has finished loading, and it also compiles four shaders straight from internal
 * files, outside the manager.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.I18NBundle;
import com.kotcrab.vis.ui.VisUI;

public class Resources {
    /**
     * Created by init; every loader here goes through it, so it must exist before any other call.
     */
    public static AssetManager assetManager;
    public static TextureAtlas componentAtlas;
    public static TextureAtlas projectileAtlas;
    public static TextureAtlas buildingAtlas;
    public static TextureAtlas iconAtlas;
    public static TextureAtlas utilAtlas;
    public static TextureAtlas planetAtlas;
    public static TextureAtlas gesturesAnimation;
    public static TextureRegion grid;
    public static TextureRegion loadingBg;
    public static ParticleEffect explosionEffect;
    public static ParticleEffect hitEffect;
    public static ParticleEffect trailEffect;

    public static ShaderProgram spaceBgShader;
    public static ShaderProgram spaceFieldShader;
    public static ShaderProgram space3DShader;
    public static ShaderProgram lightingShader;

    public static Texture texture1;

    public static Texture planetNormal;

    public static I18NBundle i18NBundle;

    /**
     * finishLoading blocks until the queued assets, including this image, are loaded, so the
     * background can be used right away, before the rest is queued.
     */
    public static void loadBackground() {
        Resources.assetManager.load("loading.jpg", Texture.class);
        Resources.assetManager.finishLoading();
        Resources.loadingBg = new TextureRegion(Resources.assetManager.get("loading.jpg", Texture.class));
    }

    public static void loadAll() {
        // All four listed platform types load the same skin, and any other application type loads
        // none.
        switch (Gdx.app.getType()) {
            case Android:
            case iOS:
                VisUI.load(Gdx.files.internal("ui/skin/x1/uiskin.json"));
                break;
            case Desktop:
                VisUI.load(Gdx.files.internal("ui/skin/x1/uiskin.json"));
                break;
            case WebGL:
                VisUI.load(Gdx.files.internal("ui/skin/x1/uiskin.json"));
                break;
        }
        // load only queues an asset; nothing queued here can be used until the manager reports
        // that loading has finished, after which updateAssets can fetch it.
        Resources.assetManager.load("gen/components.atlas", TextureAtlas.class);
        Resources.assetManager.load("gen/projectiles.atlas", TextureAtlas.class);
        Resources.assetManager.load("gen/buildings.atlas", TextureAtlas.class);
        Resources.assetManager.load("gen/icons.atlas", TextureAtlas.class);
        Resources.assetManager.load("gen/utils.atlas", TextureAtlas.class);
        Resources.assetManager.load("gen/planets.atlas", TextureAtlas.class);
        Resources.assetManager.load("grid.png", Texture.class);
        Resources.assetManager.load("loading.jpg", Texture.class);
        Resources.assetManager.load("fx/explosion.p", ParticleEffect.class);
        Resources.assetManager.load("fx/missile_hit.p", ParticleEffect.class);
        Resources.assetManager.load("fx/trail.p", ParticleEffect.class);
        Resources.assetManager.load("gen/gestures.atlas", TextureAtlas.class);

        Resources.assetManager.load("textures/tex01.jpg", Texture.class);
        Resources.assetManager.load("textures/planets_normal.png", Texture.class);
        // Loaded by bundle base name, without a locale suffix or extension, so the manager picks
        // the file for the default locale.
        Resources.assetManager.load("i18n/dialog", I18NBundle.class);
    }

    /**
     * AssetManager.get throws for an asset that is not loaded yet, so this must run only after the
     * loading queued by loadAll has completed.
     */
    public static void updateAssets() {
        Resources.componentAtlas = Resources.assetManager.get("gen/components.atlas", TextureAtlas.class);
        Resources.projectileAtlas = Resources.assetManager.get("gen/projectiles.atlas", TextureAtlas.class);
        Resources.buildingAtlas = Resources.assetManager.get("gen/buildings.atlas", TextureAtlas.class);
        Resources.iconAtlas = Resources.assetManager.get("gen/icons.atlas", TextureAtlas.class);
        Resources.utilAtlas = Resources.assetManager.get("gen/utils.atlas", TextureAtlas.class);
        Resources.planetAtlas = Resources.assetManager.get("gen/planets.atlas", TextureAtlas.class);
        Resources.grid = new TextureRegion(Resources.assetManager.get("grid.png", Texture.class));
        Resources.explosionEffect = Resources.assetManager.get("fx/explosion.p", ParticleEffect.class);
        // With cleanup off, each emitter leaves the batch's blend function as it set it, instead
        // of restoring the default after drawing.
        Resources.explosionEffect.setEmittersCleanUpBlendFunction(false);
        Resources.hitEffect = Resources.assetManager.get("fx/missile_hit.p", ParticleEffect.class);
        Resources.hitEffect.setEmittersCleanUpBlendFunction(false);
        Resources.trailEffect = Resources.assetManager.get("fx/trail.p", ParticleEffect.class);
        Resources.trailEffect.setEmittersCleanUpBlendFunction(false);
        Resources.gesturesAnimation = Resources.assetManager.get("gen/gestures.atlas", TextureAtlas.class);

        Resources.texture1 = Resources.assetManager.get("textures/tex01.jpg", Texture.class);
        // Linear filtering samples smoothly when these textures are scaled.
        Resources.texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Resources.planetNormal = Resources.assetManager.get("textures/planets_normal.png", Texture.class);
        Resources.planetNormal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Resources.i18NBundle = Resources.assetManager.get("i18n/dialog", I18NBundle.class);

        // Non-pedantic shaders ignore uniforms that a program does not use, instead of throwing
        // when those uniforms are set.
        ShaderProgram.pedantic = false;
        // Three of the four programs share the default vertex shader and differ only in their
        // fragment shader.
        Resources.spaceFieldShader = new ShaderProgram(Gdx.files.internal("shader/default_vert.glsl").readString(), Gdx.files.internal("shader/nebula_frag.glsl").readString());
        Resources.space3DShader = new ShaderProgram(Gdx.files.internal("shader/default_vert.glsl").readString(), Gdx.files.internal("shader/space_frag.glsl").readString());
        Resources.spaceBgShader = new ShaderProgram(Gdx.files.internal("shader/space_bg_vert.glsl").readString(), Gdx.files.internal("shader/space_bg_frag.glsl").readString());
        Resources.lightingShader = new ShaderProgram(Gdx.files.internal("shader/default_vert.glsl").readString(), Gdx.files.internal("shader/light_frag.glsl").readString());
    }

    /**
     * Creates the asset manager
     */
    public static void init() {
        Resources.assetManager = new AssetManager();
    }
}
