/*
 * A common-type craft component named Core, built entirely from fixed constructor values.
 */
package com.ixralor.astrocraft.components;

public class CoreComponent extends CraftComponent{
    public CoreComponent(int id){
        super(id, -1, ComponentType.Common, "Core", "core", "", 1, 1, 2f, 10, 4, 4, 50);
    }
}
