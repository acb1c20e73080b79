/*
 * Lets the player split units off the home army, which is troop 0 of the player's first planet,
 * and send them to a target planet. Clicking a unit in either pane moves it to the other pane.
 * "Go" sends MOVE_TROOP with the departing units. On reply, the returned troop is stored by id in
 * the planet's troop list, the sent units are removed from troop 0, the assign listener is told
 * and the window closes. setTargetPlanet must be called before fadeIn, because the window will not
 * show while the target is still -1.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntArray;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.PlayerUnit;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.data.GameProtos;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.RequestListener;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisWindow;

public class TroopAssignmentWindow  extends VisClosableWindow{
    public interface AssignListener{
        public void assigned();
    }
    private AssignListener assignListener;

    private long targetPlanetId;
    private Planet planet;

    private UnitContainerPane departTroopPane;
    private UnitContainerPane planetTroopPane;

    /**
     * Requires the player to own at least one planet and that planet to have a troop at index 0.
     */
    public TroopAssignmentWindow(final AstroCraft astrocraft, final Player player) {
        super("Troop Assignment");

        // -1 means no target has been chosen yet. fadeIn checks for it.
        targetPlanetId = -1;
        planet = astrocraft.getLocalDatabase().getPlanet(player.getPlanets().get(0));

        departTroopPane = new UnitContainerPane(player.getCraftRecipes(), false, 0, astrocraft.getRecipeInfoWindow());
        departTroopPane.setListener(new UnitContainerPane.PlayerUnitListener() {
            @Override
            public void clicked(int unitId, int stackCount, ProdCraftRecipe craftRecipe) {
                // Moves the unit from the departing pane back into the home-army pane.
                planetTroopPane.addUnit(unitId, stackCount);
                departTroopPane.removeUnit(unitId);
            }
        });

        planetTroopPane = new UnitContainerPane(player.getCraftRecipes(), false, 0, astrocraft.getRecipeInfoWindow());
        planetTroopPane.setListener(new UnitContainerPane.PlayerUnitListener() {
            @Override
            public void clicked(int unitId, int stackCount, ProdCraftRecipe craftRecipe) {
                // Moves the unit from the home-army pane into the departing pane.
                departTroopPane.addUnit(unitId, stackCount);
                planetTroopPane.removeUnit(unitId);
            }
        });

        // This is troop 0's own list, not a copy, so the response handler edits the home army in
        // place when it removes the departed units.
        final IntArray units = planet.getTroops().get(0).getUnits();
        for(int i= 0; i < units.size; i++){
            // Each unit id is looked up in the planet's unit map to find its recipe id.
            planetTroopPane.addUnit(units.get(i), planet.getUnits().get(units.get(i)).getRecipeId());
        }

        row().fillX();
        VisLabel assignedArmyLabel = new VisLabel("Assigned Army");
        add(assignedArmyLabel).expandX();

        row().fillX();
        add(departTroopPane).height(140).expandX();

        row().fillX();
        VisLabel myArmyLabel = new VisLabel("My Army");
        add(myArmyLabel).expandX();

        row().fillX();
        add(planetTroopPane).height(140).expandX();


        row().fillX();
        VisTextButton departBtn = new VisTextButton("Go");
        departBtn.setName("Go");
        departBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An empty departing pane sends nothing, and the window stays open.
                if(departTroopPane.getAllUnits().size > 0){
                    astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.MOVE_TROOP, astrocraft.getNetworkClient().protobufConverter.encodeMoveTroop(planet.getId(), targetPlanetId, departTroopPane.getAllUnits())), new RequestListener() {
                        @Override
                        public void sent() {

                        }

                        @Override
                        public void response(MessagePayload messagePayload) {
                            Troop troop = astrocraft.getNetworkClient().protobufConverter.decodeTroop(planet.getId(), (GameProtos.Troop) messagePayload.body);

                            // An id at or beyond the list size is appended, and a smaller id
                            // replaces the existing entry. For example, with troops 0 and 1, id 2
                            // is appended and id 1 is overwritten.
                            if(troop.getId() >= planet.getTroops().size)
                                planet.getTroops().add(troop);
                            else
                                planet.getTroops().set(troop.getId(), troop);

                            // removeValue drops the first matching entry for each departed unit id
                            // from troop 0.
                            for(int i=0; i < departTroopPane.getAllUnits().size; i++)
                                units.removeValue(departTroopPane.getAllUnits().get(i));

                            // Called without a null check, so setAssignListener must run before a
                            // reply can arrive.
                            assignListener.assigned();
                            close();
                        }

                        @Override
                        public void failed() {

                        }
                    });
                }

                super.clicked(event, x, y);
            }
        });
        add(departBtn);
    }

    public void setAssignListener(AssignListener assignListener){
        this.assignListener = assignListener;
    }

    public void setTargetPlanet(long planetId){
        targetPlanetId = planetId;
    }

    /**
     * Returns without showing the window until a target planet is set.
     */
    @Override
    public VisWindow fadeIn(float duration) {
        if(targetPlanetId != -1)
            return super.fadeIn(duration);
        else
            return this;
    }
}
