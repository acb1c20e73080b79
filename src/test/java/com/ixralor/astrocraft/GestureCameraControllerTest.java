/*
 * Drives a GestureDetector with raw touch events, the way screen input would, and checks two
 * controllers. GestureCameraController pans and zooms an orthographic camera, and
 * GestureOrbitController changes the distance of a perspective camera. Each gesture is fed in
 * order as touchDown, touchDragged and touchUp, and every pointer is lifted at the end.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.ixralor.astrocraft.ui.GestureOrbitController;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Panning and pinching the planet view and the map, through the detector the screens use. */
class GestureCameraControllerTest {
    @BeforeAll
    static void startGdx() {
        BattleTest.startGdx();
    }

    @Test
    void dragPansAndPinchZooms() {
        OrthographicCamera camera = new OrthographicCamera(1000, 600);
        GestureDetector detector = new GestureDetector(new GestureCameraController(camera));

        // A drag of (-100, +50) screen pixels should move the camera by +100 in x and +50 in y,
        // within one unit.
        detector.touchDown(500, 300, 0, 0);
        detector.touchDragged(400, 350, 0);
        detector.touchUp(400, 350, 0, 0);
        assertEquals(100, camera.position.x, 1);
        assertEquals(50, camera.position.y, 1);

        detector.touchDown(400, 300, 0, 0);
        detector.touchDown(600, 300, 1, 0);
        // The two fingers start 200 apart and end 400 apart, so zoom goes from 1 to 200 / 400 =
        // 0.5.
        detector.touchDragged(300, 300, 0);
        detector.touchDragged(700, 300, 1);
        assertEquals(0.5f, camera.zoom, 0.01f);
        detector.touchUp(300, 300, 0, 0);
        detector.touchUp(700, 300, 1, 0);
    }

    @Test
    void aHeldPinchMovesTheMapOnceByItsSpread() {
        PerspectiveCamera camera = new PerspectiveCamera();
        GestureOrbitController orbit = new GestureOrbitController(camera);
        GestureDetector detector = new GestureDetector(orbit);

        detector.touchDown(400, 300, 0, 0);
        detector.touchDown(600, 300, 1, 0);
        // Five drags to the same spot spread the fingers from 200 to 220 just once, and the
        // camera's distance from the origin must equal the controller's distance.
        for (int i = 0; i < 5; i++) detector.touchDragged(620, 300, 1);
        assertEquals(40, orbit.distance, 0.01f);
        assertEquals(40, camera.position.len(), 0.01f, "the camera moves with the pinch");
        detector.touchUp(400, 300, 0, 0);
        detector.touchUp(620, 300, 1, 0);
    }
}
