/*
 * Abstract base for planet buildings, holding an id, a position and an upgrade level, while
 * subclasses supply per-type stats, text and a periodic update(date, planet, player).
 * getBuildingMap lazily builds one shared table from type id to no-argument constructor, so
 * callers can instantiate a building by its type id. Level 0 counts as not yet built, and the
 * subclasses' stat arrays are indexed directly by upgradeLevel.
 */
package com.ixralor.astrocraft.buildings;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.universe.Planet;

import java.io.Serializable;
import java.lang.reflect.Constructor;

public abstract class Building implements Serializable {
    public abstract void update(long date, Planet p, Player player);

    public abstract float getMaxHp();

    public abstract String getTextureName();

    public abstract int getTypeId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract float getRadius();

    private static Constructor<? extends Building>[] buildingMap;

    /**
     * Built once: each line makes a throwaway instance only to read its getTypeId, then stores
     * that class's no-argument constructor at that index. With 16 slots, type ids must stay in
     * 0..15; unregistered ids stay null, and if a lookup throws, the trace is printed and the
     * later entries stay empty.
     */
    public static  Constructor<? extends Building>[] getBuildingMap() {
        if (buildingMap == null) {
            buildingMap = new Constructor[16];
            try {
                buildingMap[new CommandCenter().getTypeId()] = CommandCenter.class.getConstructor();
                buildingMap[new MineralStorage().getTypeId()] = MineralStorage.class.getConstructor();
                buildingMap[new GasStorage().getTypeId()] = GasStorage.class.getConstructor();
                buildingMap[new ResourceCollector().getTypeId()] = ResourceCollector.class.getConstructor();
                buildingMap[new Radar().getTypeId()] = Radar.class.getConstructor();
                buildingMap[new UnitFactory().getTypeId()] = UnitFactory.class.getConstructor();
                buildingMap[new TechLab().getTypeId()] = TechLab.class.getConstructor();
                buildingMap[new Transporter().getTypeId()] = Transporter.class.getConstructor();
                buildingMap[new ConstructionCore().getTypeId()] = ConstructionCore.class.getConstructor();
                buildingMap[new SupplyDepot().getTypeId()] = SupplyDepot.class.getConstructor();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return buildingMap;
    }









    /**
     * Kryo tag numbers identify fields in serialized data; subclasses tag their own fields from 10
     * up, clear of these.
     */
    @TaggedFieldSerializer.Tag(0)
    protected int id;

    @TaggedFieldSerializer.Tag(1)
    protected Vector2 position = new Vector2();

    @TaggedFieldSerializer.Tag(2)
    protected int upgradeLevel;

    public Building(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
    public Building() {
        this(0);
    }

    /**
     * True only at upgrade level 0, the not-yet-built state.
     */
    public boolean isBuilding(){
        return upgradeLevel == 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
    /**
     * Returns the live vector; setPosition writes into it rather than replacing it.
     */
    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }
}
