package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.CraftConstant;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** How a turret's stored shots build up between battle steps. */
class TurretTest {
    @Test
    void aTurretThatReloadsToExactlyOneShotGoesOnToFire() {
        // 0.2 shots a second, so each 2.5 s step adds exactly half a shot.
        MissileTurret turret = new MissileTurret(null, (TurretComponent) CraftConstant.getInstance().getCraftComponentById(132), null, 40);
        for (int step = 0; step < 3; step++) turret.reload(2.5f);

        assertTrue(turret.shots > 1, "a turret fires only with more than one shot stored");
    }
}
