/*
 * Collects highlight circles and draws them as translucent white filled circles over the current
 * frame. Callers add circles, set the projection, render, and call clean to start over. Only
 * Circle shapes are drawn.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.utils.Array;

public class HintRenderer {
  Array<Shape2D> shapes;
  ShapeRenderer shapeRenderer;

  public HintRenderer(ShapeRenderer shapeRenderer) {
    shapes = new Array<Shape2D>();
    this.shapeRenderer = shapeRenderer;
  }

  public void addCircle(float x, float y, float radius) {
    shapes.add(new Circle(x, y, radius));
  }

  public void clean() {
    shapes.clear();
  }

  public void setProjectionMatrix(Matrix4 matrix4) {
    shapeRenderer.setProjectionMatrix(matrix4);
  }

  public void render() {
    // With no shapes, the blend state and the renderer are left untouched.
    if (shapes.size > 0) {
      Gdx.gl.glEnable(GL20.GL_BLEND);
      Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

      shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      for (Shape2D shape : shapes) {
        if (shape instanceof Circle) {
          Circle circle = (Circle) shape;
          // A 0.4 alpha, together with the blend function above, lets the content underneath show
          // through each circle.
          shapeRenderer.setColor(1, 1, 1, 0.4f);
          shapeRenderer.circle(circle.x, circle.y, circle.radius);
        }
      }
      shapeRenderer.end();
      Gdx.gl.glDisable(GL20.GL_BLEND);
    }
  }
}
