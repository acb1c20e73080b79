/*
 * Moves an orthographic camera from gesture callbacks: drags translate it, scaled by its zoom, and
 * pinches set its zoom from the zoom held when the gesture began, clamped to zoomMin and zoomMax.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;

/**
 * Pans an orthographic camera by dragging and zooms it by pinching. Screens subclass it to handle
 * taps.
 */
public class GestureCameraController extends GestureDetector.GestureAdapter {
    public float zoomMin = 0.25f;
    public float zoomMax = 4f;

    protected final OrthographicCamera camera;
    /**
     * Zoom at the start of the current pinch; touchDown and pinchStop refresh it, so each pinch
     * scales from where the last one left off.
     */
    private float initialZoom;

    public GestureCameraController(OrthographicCamera camera) {
        this.camera = camera;
        this.initialZoom = camera.zoom;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        initialZoom = camera.zoom;
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Screen y grows downwards, world y upwards.
        camera.translate(-deltaX * camera.zoom, deltaY * camera.zoom);
        return true;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        // Spreading the fingers lowers the zoom: from zoom 1, fingers moving from 200 to 400
        // pixels apart give 1 * 200 / 400 = 0.5.
        camera.zoom = MathUtils.clamp(initialZoom * initialDistance / distance, zoomMin, zoomMax);
        return true;
    }

    @Override
    public void pinchStop() {
        initialZoom = camera.zoom;
    }
}
