package com.ixralor.astrocraft.components;

public class BasicArmorComponent extends CraftComponent{
    /**
     * Hit points this component gives, also passed to the base constructor.
     */
    public static final int HP = 20;

    public BasicArmorComponent(int id){
        // Single-cell component; HP fills the health slot of the base constructor.
        super(id, "Armor", "armor", 1, 1, 1f, HP, 1f,0, 10);
    }

}
