/*
 * Holds a scale value and a map from integer grid cells to damage totals; both addDamage overloads
 * have empty bodies and getDamage returns 0 for any point.
 */
package com.ixralor.astrocraft.ai;

import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.Projectile;

import java.util.HashMap;
import java.util.Map;

public class DamageAnalyzer {
    private float distPerUnit;
    private Map<PositionInt, Float> damageMap;

    public DamageAnalyzer(float distPerUnit) {
        this.distPerUnit = distPerUnit;
        damageMap = new HashMap<PositionInt, Float>();


    }

    private void addDamage(CraftUnit craftUnit) {


    }

    private void addDamage(Projectile projectile) {

    }

    private float getDamage (float x, float y) {

        return 0;
    }
}
