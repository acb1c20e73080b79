/*
 * A common-type craft component named Armor, built from fixed values including the HP constant.
 */
package com.ixralor.astrocraft.components;

public class BasicArmorComponent extends CraftComponent{
    public static final int HP = 20;

    public BasicArmorComponent(int id){
        super(id, -1, ComponentType.Common, "Armor", "armor", "", 1, 1, 1f, HP, 1, 0, 10);
    }

}
