package com.ixralor.astrocraft;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Pans an orthographic camera by dragging and zooms it by pinching. Screens subclass it to handle
 * taps.
 */
public class GestureCameraController implements GestureDetector.GestureListener {
    public float zoomMin = 0.25f;
    public float zoomMax = 4f;

    protected final OrthographicCamera camera;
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
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Screen y grows downwards, world y upwards.
        camera.translate(-deltaX * camera.zoom, deltaY * camera.zoom);
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        camera.zoom = MathUtils.clamp(initialZoom * initialDistance / distance, zoomMin, zoomMax);
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
        initialZoom = camera.zoom;
    }
}
