/*
 * Runs CraftRecipe designs through ProdCraftRecipe.validate, which reports a pass flag and a
 * message. Designs that pass are built into CraftUnit objects, which shows which turret base each
 * turret is linked to and that entries with unknown component ids are dropped.
 */
package com.ixralor.astrocraft;

import com.ixralor.astrocraft.components.Turret;
import com.ixralor.astrocraft.components.TurretBaseComponent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The checks the design board shows as hints. */
class ProdCraftRecipeTest {
    /**
     * Returns null when the finished recipe passes, and otherwise the message that validate gave;
     * finish() is applied before validating.
     */
    static String check(CraftRecipe recipe) {
        ProdCraftRecipe.ValidationResult result = ProdCraftRecipe.validate(recipe.finish());
        return result.result ? null : result.message;
    }

    @Test
    void designsAreCheckedBeforeTheyAreKept() {
        assertEquals("Your design is empty", check(new CraftRecipe()));
        assertEquals("Place your component inside the design board", check(new CraftRecipe().add(20, 0, 0, 0)));
        assertEquals("Place your turret on top of a turret base", check(new CraftRecipe().add(0, 0, 0, 0).add(0, 0, 0, 128)));
        assertEquals("Your components may not be overlapped", check(new CraftRecipe().add(0, 0, 0, 112).add(1, 1, 0, 0)));
        assertEquals("All components must be connected", check(new CraftRecipe().add(0, 0, 0, 0).add(2, 0, 0, 0)));
        // The one recipe of BattleTest's prepared player must pass with no message.
        assertNull(check(BattleTest.playerWithRecipe(1).getCraftRecipes().get(0).getCraftRecipe()));
    }

    @Test
    void eachTurretIsMountedOnTheBaseUnderIt() throws Exception {
        // finish() is called here as well as inside check, and the recipe is built only after it
        // passes.
        CraftRecipe twoTurretsOnOneBase = new CraftRecipe().add(0, 0, 0, 112).add(0, 0, 0, 128).add(0, 0, 0, 128).add(2, 0, 0, 0).finish();
        assertNull(check(twoTurretsOnOneBase));
        CraftUnit craft = new ProdCraftRecipe(twoTurretsOnOneBase).build(new World());
        for (UnitComponent component : craft.components)
            if (component instanceof Turret)
                assertInstanceOf(TurretBaseComponent.class, ((Turret) component).getTurretBase().getCraftComponent());
    }

    @Test
    void aComponentIdTheTableDoesNotKnowIsLeftOut() throws Exception {
        // As a recipe comes from the server: not sorted, an unknown id first.
        CraftRecipe recipe = new CraftRecipe().add(5, 5, 0, 200).add(0, 0, 0, 112).add(0, 0, 0, 128);
        CraftUnit craft = new ProdCraftRecipe(recipe).build(new World());
        // Three entries go in but two components come out, so the entry with id 200 is skipped;
        // the component at index 1 is a Turret linked to a TurretBaseComponent.
        assertEquals(2, craft.components.size);
        assertInstanceOf(TurretBaseComponent.class, ((Turret) craft.components.get(1)).getTurretBase().getCraftComponent());
    }
}
