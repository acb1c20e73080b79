/*
 * A craft component named Propeller that reports the fixed POWER constant, 20, as its push power
 * for every instance.
 */
package com.ixralor.astrocraft.components;

public class PropellerComponent extends CraftComponent implements PushPowerProvider{
    public static final float POWER = 20f;

    public PropellerComponent(int id){
        super(id, "Propeller", "propeller", 1, 1, 0.5f, 5,1.5f, 1,30);
    }

    @Override
    public float getPushPower() {
        return POWER;
    }
}
