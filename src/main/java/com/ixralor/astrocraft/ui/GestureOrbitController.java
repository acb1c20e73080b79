package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Orbits a perspective camera around the origin at a distance clamped to [distanceMin,
 * distanceMax]. Dragging changes the yaw and pitch, and pinching changes the distance.
 */
public class GestureOrbitController implements GestureDetector.GestureListener {
  public float distance = 20;
  public float xSpeed = 0.5f;
  public float ySpeed = 1.f;
  public float yMinLimit = -60f;
  public float yMaxLimit = 60f;

  public float distanceMin = 10;
  public float distanceMax = 100;

  float angleX = 0f;
  float angleY = 0f;

  /**
   * -1 marks that no pan is in progress. The first pan event only records the position, so it does
   * not jump.
   */
  float lastX = -1;
  float lastY = -1;
  /**
   * The distance when the current pinch began; -1 marks that no pinch is in progress.
   */
  float pinchStartDistance = -1;

  private final PerspectiveCamera cam;

  public GestureOrbitController(PerspectiveCamera cam) {
    this.cam = cam;

    angleX = 0;
    angleY = 0;
  }

  @Override
  public boolean touchDown(float x, float y, int pointer, int button) {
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

  public static float clampAngle(float angle, float min, float max) {
    return MathUtils.clamp(angle, min, max);
  }


  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY) {
    if (lastX != -1 && lastY != -1) {
      // Yaw speed grows with distance, so the drag feel stays roughly the same when zoomed out.
      this.angleX += xSpeed * deltaX * distance * 0.02f;
      this.angleY -= ySpeed * deltaY * 10 * 0.02f;

      this.angleY = clampAngle(this.angleY, yMinLimit, yMaxLimit);

      distance = MathUtils.clamp(distance, distanceMin, distanceMax);

      // Direction is reset before each rotation so the angles are absolute and do not build up
      // across frames.
      cam.direction.set(0, 0, -1);
      cam.up.set(0, 1, 0);
      cam.rotateAround(cam.position, Vector3.X, angleY);
      cam.rotateAround(cam.position, Vector3.Y, angleX);

      Vector3 position = new Vector3(cam.direction);
      // Puts the camera opposite its view direction at the given distance, so it always looks at
      // the origin.
      position.set(-position.x, -position.y, -position.z).scl(distance);

      cam.position.set(position);
      cam.update();
    }

    lastX = x;
    lastY = y;

    return true;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button) {
    lastX = -1;
    lastY = -1;
    return false;
  }

  @Override
  public boolean zoom(float initialDistance, float distance) {
    // The change in pinch spread since the pinch began is added to the distance it began at.
    // Pulling the fingers apart by 20 units raises the distance by 20, up to the maximum.
    if (pinchStartDistance == -1) pinchStartDistance = this.distance;
    this.distance = MathUtils.clamp(pinchStartDistance + distance - initialDistance, distanceMin, distanceMax);
    // The camera moves along its view direction to the new distance, as pan places it.
    cam.position.set(cam.direction).scl(-this.distance);
    cam.update();
    return true;
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
    return false;
  }

  @Override
  public void pinchStop() {
    pinchStartDistance = -1;
  }
}
