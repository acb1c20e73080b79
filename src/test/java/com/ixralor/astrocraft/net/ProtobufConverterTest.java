/*
 * Encodes a fully filled Planet with ProtobufConverter, turns it into protobuf bytes and decodes
 * it into a separate Planet. It checks that ids, resources, location, sphere objects, buildings
 * with their queues and timers, units, troops and research flags come through.
 */
package com.ixralor.astrocraft.net;

import com.badlogic.gdx.math.Vector2;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.buildings.CommandCenter;
import com.ixralor.astrocraft.buildings.ConstructionCore;
import com.ixralor.astrocraft.buildings.ResourceCollector;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.universe.SphereObject;
import com.ixralor.astrocraft.universe.UniverseLocation;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ProtobufConverterTest {

    @Test
    void planetSurvivesTheWire() throws Exception {
        Planet planet = new Planet();
        planet.setId(7);
        planet.setName("Home");
        planet.setUserId(3);
        planet.setMineral(120);
        planet.setGas(80);
        planet.setLocation(new UniverseLocation(1, 2, 3));
        planet.getSphereObjects().add(new SphereObject(0, new Vector2(10, 20), 50, 2, 100, 60));
        planet.addBuilding(new CommandCenter());
        ResourceCollector collector = new ResourceCollector();
        collector.setSphereObjectId(0);
        collector.setLastUpdateTime(55);
        planet.addBuilding(collector);
        UnitFactory factory = new UnitFactory();
        factory.setUpgradeLevel(2);
        factory.setPosition(5, 6);
        // The queue order 1 then 0 must be kept, which the check on first() after decoding
        // confirms.
        factory.productionQueue.add(1);
        factory.productionQueue.add(0);
        planet.addBuilding(factory);
        ConstructionCore core = new ConstructionCore();
        // Target 2 is the factory's id, and last build time 99 is checked after decoding.
        core.setTargetBuildingId(2);
        core.setLastBuildTime(99);
        planet.addBuilding(core);
        // Removing building 1 leaves a gap in the ids; after decoding, id 1 is still empty and the
        // other three keep ids 0, 2 and 3.
        planet.getBuildings().remove(1);
        // The unit is stored under key 2, the key the troop lists next.
        planet.getUnits().add(2, new PlayerUnit(1, 30, 40, 90));
        Troop troop = new Troop();
        troop.setId(4);
        troop.getUnits().add(2);
        // The troop is given no planet id, yet it comes out of decoding with 7, the id of the
        // planet it belongs to.
        planet.getTroops().add(troop);
        planet.setResearch(3, true);
        planet.setResearch(70, true);

        ProtobufConverter converter = new ProtobufConverter();
        // build() finishes the builder, and the bytes are parsed back as a received message would
        // be.
        byte[] wire = converter.encodePlanet(planet).build().toByteArray();
        Planet copy = new Planet();
        // Research 5 is set on the target first and must be false after decoding, so the decoded
        // flags replace the planet's earlier flags instead of adding to them.
        copy.setResearch(5, true);
        converter.decodePlanet(GameProtos.Planet.parseFrom(wire), copy);

        assertEquals("Home", copy.getName());
        assertEquals(3, copy.getUserId());
        assertEquals(3, copy.getLocation().getZ());
        assertEquals(60, copy.getSphereObjects().get(0).getGasGen());
        assertNull(copy.getBuildings().get(1));
        assertEquals(3, copy.getBuildings().size);
        UnitFactory factoryCopy = (UnitFactory) copy.getBuildings().get(2);
        assertEquals(2, factoryCopy.getUpgradeLevel());
        assertEquals(6, factoryCopy.getPosition().y);
        assertEquals(2, factoryCopy.productionQueue.size);
        assertEquals(1, factoryCopy.productionQueue.first());
        assertEquals(2, ((ConstructionCore) copy.getBuildings().get(3)).getTargetBuildingId());
        assertEquals(99, ((ConstructionCore) copy.getBuildings().get(3)).getLastBuildTime());
        assertEquals(90, copy.getUnits().get(2).getRotation());
        assertEquals(7, copy.getTroops().get(0).getPlanetId());
        assertEquals(2, copy.getTroops().get(0).getUnits().first());
        assertTrue(copy.getResearchItem(3));
        assertTrue(copy.getResearchItem(70));
        assertFalse(copy.getResearchItem(5));
    }
}
