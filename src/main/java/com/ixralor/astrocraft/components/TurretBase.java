/*
 * A unit-side component that only ties a craft component to its craft unit.
 */
package com.ixralor.astrocraft.components;

import com.ixralor.astrocraft.CraftUnit;
import com.ixralor.astrocraft.UnitComponent;

public class TurretBase extends UnitComponent {

    public TurretBase(CraftUnit craftUnit, CraftComponent craftComponent) {
        super(craftUnit, craftComponent);
    }
}
