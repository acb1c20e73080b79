/*
 * Plain holder of a planet's summary: id, owner id, name, prestige, mineral, gas and location, set
 * by the full constructor and only read afterwards.
 */
package com.ixralor.astrocraft.universe;

public class PlanetInfo{

    private long id;
    /**
     * Stays -1 when built with the no-argument constructor.
     */
    private long userId = -1;
    private String name;
    private int mineral;
    private int gas;
    private int prestige;
    private UniverseLocation location;

    public PlanetInfo() {
    }

    /**
     * Prestige comes before mineral and gas here, unlike the field order, so callers must pass
     * them in this order.
     */
    public PlanetInfo(long id, long userId, String name, int prestige, int mineral, int gas, UniverseLocation location) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.mineral = mineral;
        this.gas = gas;
        this.prestige = prestige;
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public UniverseLocation getLocation() {
        return location;
    }

    public int getPrestige() {
        return prestige;
    }

    public int getMineral() {
        return mineral;
    }

    public int getGas() {
        return gas;
    }

}
