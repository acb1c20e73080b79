/*
 * A thin wrapper over a libGDX immediate-mode renderer for coloured 3D line geometry. The renderer
 * has colours but no normals or texture coordinates, so each vertex needs a colour set before it.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class FXRenderer3D {

    ImmediateModeRenderer20 renderer;

    public FXRenderer3D() {
        renderer = new ImmediateModeRenderer20(false, true, 0);
    }

    /**
     * Adds one segment as two coloured vertices; with a line primitive, each call gives its own
     * segment.
     */
    public void line(Vector3 v1, Vector3 v2, Color color) {
        renderer.color(color);
        renderer.vertex(v1.x, v1.y, v1.z);
        renderer.color(color);
        renderer.vertex(v2.x, v2.y, v2.z);
    }

    /**
     * The primitive type is passed on to the renderer; lines must sit between begin and end.
     */
    public void begin(Matrix4 combined, int primitiveType) {
        renderer.begin(combined, primitiveType);
    }

    /**
     * Flushes the vertices queued since begin.
     */
    public void end() {
         renderer.end();
    }
}
