/*
 * Builds one lazily created table of every ship component definition, keyed by numeric id, plus a
 * packed list of the same definitions in ascending id order. getInstance creates the table on
 * first use. getCraftComponentById serves single lookups, such as those made when a recipe is
 * sorted, and getAllComponents serves code that walks every definition.
 */
package com.ixralor.astrocraft;

import com.ixralor.astrocraft.components.ArmorComponent;
import com.ixralor.astrocraft.components.ArtilleryTurretComponent;
import com.ixralor.astrocraft.components.BatteryComponent;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.components.EnergyGeneratorComponent;
import com.ixralor.astrocraft.components.LaserTurretComponent;
import com.ixralor.astrocraft.components.MissileTurretComponent;
import com.ixralor.astrocraft.components.PlasmaTurretComponent;
import com.ixralor.astrocraft.components.PointDefenceTurretComponent;
import com.ixralor.astrocraft.components.RocketTurretComponent;
import com.ixralor.astrocraft.components.ThrusterComponent;
import com.ixralor.astrocraft.components.TurretBaseComponent;
import com.ixralor.astrocraft.components.WingComponent;

public class CraftConstant {

    /**
     * The slot index is the component id. Each kind of component starts at a multiple of sixteen,
     * so most slots stay null.
     */
    private final CraftComponent[] craftComponentsById = new CraftComponent[256];
    /**
     * Same capacity as the id table, so packing can never overflow. After construction it holds 22
     * components followed by nulls.
     */
    private final CraftComponent[] allComponents = new CraftComponent[256];

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static CraftConstant craftConstant = null;


    private CraftConstant() {
        int i = 0 ;
        // In every entry the first constructor argument repeats the slot index, which keeps a
        // component's stored id equal to its lookup key. The order and meaning of the other
        // arguments are set by each component class's constructor.
        craftComponentsById[0] = new ArmorComponent(
                0,
                -1,
                "Armor",
                "armor",
                "",
                1,
                1,
                1f,
                20,
                2,
                0,
                10
        );

        craftComponentsById[1] = new ArmorComponent(
                1,
                -1,
                "Armor",
                "armor",
                "",
                1,
                1,
                2f,
                30,
                3,
                0,
                12
        );


        // Slots 2 to 15 are left empty, so looking up any of those ids returns null.
        craftComponentsById[16] = new BatteryComponent(
                16,
                -1,
                "Small Battery",
                "small_battery",
                "It provides energy capacity",
                1,
                1,
                2.0f,
                5,
                2,
                4,
                30,
                100
        );

        craftComponentsById[17] = new BatteryComponent(
                17,
                -1,
                "Large Battery",
                "large_battery",
                "It provides energy capacity",
                2,
                2,
                8.0f,
                10,
                4,
                24,
                100,
                500
        );


        // The left and right wings share every value except the id and the two name strings.
        craftComponentsById[32] = new WingComponent(
                32,
                -1,
                "Small Wing - Left",
                "left_wing",
                "It makes ship rotate faster",
                1,
                1,
                0.5f,
                0,
                2,
                0,
                10,
                35
        );

        craftComponentsById[33] = new WingComponent(
                33,
                -1,
                "Small Wing - Right",
                "right_wing",
                "It makes ship rotate faster",
                1,
                1,
                0.5f,
                0,
                2,
                0,
                10,
                35
        );

        // Each pair in this table is a smaller and a larger variant of one class, differing only
        // in constructor values.
        craftComponentsById[48] = new EnergyGeneratorComponent(
                48,
                -1,
                "Energy Generator 1x1",
                "small_generator",
                "It generators energy for turret and jet.",
                1,
                1,
                3.0f,
                5,
                5,
                20,
                40,
                3.0f
        );

        craftComponentsById[49] = new EnergyGeneratorComponent(
                49,
                -1,
                "Energy Generator 2x2",
                "large_generator",
                "It generators energy for turret and jet.",
                2,
                2,
                20.0f,
                10,
                20,
                60,
                100,
                15.0f
        );


        craftComponentsById[64] = new ThrusterComponent(
                64,
                -1,
                "Basic Thruster",
                "basic_thruster",
                "It pushes your shit forward",
                1,
                1,
                1.0f,
                5,
                4,
                2,
                30,
                20.0f
        );

        craftComponentsById[65] = new ThrusterComponent(
                65,
                -1,
                "Heavy Thruster",
                "large_thruster",
                "It pushes your shit forward",
                2,
                2,
                6.0f,
                10,
                18,
                10,
                80,
                120.0f
        );


        // Turret bases use a short constructor. Its second argument is -1 for 112 and repeats the
        // slot for 113 to 117, a pattern several other entries follow.
        craftComponentsById[112] = new TurretBaseComponent(112, -1, 60);
        craftComponentsById[113] = new TurretBaseComponent(113, 113, 120);
        craftComponentsById[114] = new TurretBaseComponent(114, 114, 180);
        craftComponentsById[115] = new TurretBaseComponent(115, 115, 270);
        craftComponentsById[116] = new TurretBaseComponent(116, 116, 360);
        craftComponentsById[117] = new TurretBaseComponent(117, 117, 10);

        // Slots 128 to 133 each hold a different turret class, and the missile turret at 132 takes
        // fewer arguments than the rest.
        craftComponentsById[128] = new LaserTurretComponent(
                128,
                -1,
                "Laser Turret I",
                "laser_turret",
                6,
                6,
                4,
                20,
                100,
                4,
                2,
                1
        );

        craftComponentsById[129] = new RocketTurretComponent(
                129,
                129,
                "Rocket Turret I",
                "rocket_turret",
                4,
                12,
                8,
                30,
                400,
                15,
                0.25f,
                8
        );

        craftComponentsById[130] = new PlasmaTurretComponent(
                130,
                130,
                "Plasma Turret I",
                "plasma_turret",
                12,
                8,
                20,
                50,
                300,
                20,
                0.33f,
                20
        );

        craftComponentsById[131] = new ArtilleryTurretComponent(
                131,
                -1,
                "Artillery Turret I",
                "artillery_turret",
                6,
                16,
                10,
                30,
                500,
                25,
                0.33f,
                5
        );

        craftComponentsById[132] = new MissileTurretComponent(
                132,
                132,
                "Missile Turret I",
                "missile_turret",
                20,
                40,
                40,
                16
        );

        craftComponentsById[133] = new PointDefenceTurretComponent(
                133,
                133,
                "Point Defence I",
                "pd_turret",
                8,
                6,
                30,
                50,
                60,
                1f,
                1,
                3
        );

        // allComponents holds the defined components packed at the front
        int j = 0;
        // Walking slots in ascending order keeps allComponents sorted by id. Indices 0 to 9 get
        // ids 0 through 65, index 10 gets 112 and index 21 gets 133.
        for(i = 0 ; i < craftComponentsById.length ; i++) {
            if(craftComponentsById[i] != null)
                allComponents[j++] = craftComponentsById[i];
        }
    }

    public CraftComponent getCraftComponentById(int id) {
        // Ids of 256 or more and ids of empty slots give null, which callers must handle. A
        // negative id passes this check and raises ArrayIndexOutOfBoundsException.
        return id < craftComponentsById.length ? craftComponentsById[id] : null;
    }

    public CraftComponent[] getAllComponents() {
        // Returns the internal array itself, which every caller shares. Callers should stop at the
        // first null and must not write into it.
        return allComponents;
    }

    public static CraftConstant getInstance() {
        // The table is built only here, on the first call; later calls return the same instance.
        if(craftConstant == null) {
            craftConstant = new CraftConstant();
        }

        return craftConstant;
    }
}
