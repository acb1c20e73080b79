/*
 * Builds a closable summary of a finished battle from a BattleResult. It lists the attacker's lost
 * units and the defender's destroyed units in two panes, shows the mineral and gas gained, and
 * sends the player back to a new MyPlanetScreen on Confirm.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class BattleResultWindow extends VisClosableWindow {
	UnitContainerPane lostUnitsPane;
	UnitContainerPane destroyedUnitsPane;

	public BattleResultWindow(final AstroCraft astroCraft, GameProtos.BattleResult battleResult,
			Player attacker, Planet attackerPlanet,
			Player defender, Planet defenderPlanet) {
		super("Battle Result");

		// The attacker's recipes are used so that each lost unit id is shown with its own recipe.
		lostUnitsPane = new UnitContainerPane(attacker.getCraftRecipes(), false, 0,
				astroCraft.getRecipeInfoWindow());
		for (int unitId : battleResult.getUnitsDestroyedList()) {
			// Each id must exist on the attacker planet, otherwise the lookup throws.
			lostUnitsPane.addUnit(unitId, attackerPlanet.getUnits().get(unitId).getRecipeId());
		}

		destroyedUnitsPane = new UnitContainerPane(defender.getCraftRecipes(), false, 0,
				astroCraft.getRecipeInfoWindow());
		// This loop follows the same lookup rule as the one above, but for enemy ids against the
		// defender planet.
		for (int unitId : battleResult.getEnemyUnitsDestroyedList()) {
			destroyedUnitsPane.addUnit(unitId, defenderPlanet.getUnits().get(unitId).getRecipeId());
		}

		row().fillX();
		add(new VisLabel("Lost Units:"));

		row().fillX();
		// The panes span two columns to match the two-cell loot row further down.
		add(lostUnitsPane).height(140f).colspan(2).expandX();

		row().fillX();
		add(new VisLabel("Destroyed Units:"));

		row().fillX();
		add(destroyedUnitsPane).height(140f).colspan(2).expandX();

		row().fillX();
		add(new VisLabel("Gain Mineral: " + battleResult.getMineral()));
		add(new VisLabel("Gain Gas: " + battleResult.getGas()));

		row().fillX();
		VisTextButton confirm = new VisTextButton("Confirm");
		confirm.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {

				// Confirm replaces the current screen with a fresh MyPlanetScreen.
				astroCraft.setScreen(new MyPlanetScreen(astroCraft));

				super.clicked(event, x, y);
			}
		});
		add(confirm).colspan(2).center();

	}
}
