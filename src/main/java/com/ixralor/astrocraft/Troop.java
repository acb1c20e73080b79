/*
 * Holds a group of unit ids that moves from a start planet to an end planet, with departure time,
 * duration and carried mineral and gas. Kryo's TaggedFieldSerializer writes its fields by tag
 * number.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;

import java.io.Serializable;

public class Troop implements Serializable {
    /**
     * Tags identify fields in the serialized data, so each must stay unique and unchanged; they
     * need not follow declaration order, as units uses 8 while later fields use 1 to 7.
     */
    @TaggedFieldSerializer.Tag(0)
    public int id;
    @TaggedFieldSerializer.Tag(8)
    public IntArray units = new IntArray();
    @TaggedFieldSerializer.Tag(1)
    private long planetId;

    @TaggedFieldSerializer.Tag(2)
    public long departTime = 0;
    @TaggedFieldSerializer.Tag(5)
    public long duration = 0;

    @TaggedFieldSerializer.Tag(6)
    public int mineral;
    @TaggedFieldSerializer.Tag(7)
    public int gas;

    /**
     * WorldBuilder treats a troop whose start and end planet both equal a planet's id as stationed
     * on that planet.
     */
    @TaggedFieldSerializer.Tag(3)
    public long startPlanet = 0;
    @TaggedFieldSerializer.Tag(4)
    public long endPlanet = 0;

    public long getEndPlanet() {
        return endPlanet;
    }

    public long getStartPlanet() {
        return startPlanet;
    }


    public IntArray getUnits() {
        return units;
    }

    public int getId() {
        return id;
    }

    public long getDepartTime() {
        return departTime;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setDepartTime(long departTime) {
        this.departTime = departTime;
    }

    public void setStartPlanet(long startPlanet) {
        this.startPlanet = startPlanet;
    }

    public void setEndPlanet(long endPlanet) {
        this.endPlanet = endPlanet;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlanetId(long planetId) {
        this.planetId = planetId;
    }

    public long getPlanetId() {
        return planetId;
    }
}
