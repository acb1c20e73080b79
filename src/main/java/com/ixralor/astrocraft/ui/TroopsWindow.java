/*
 * Lists the planet's troops, shows the units of the selected troop and offers Scout and Attack
 * actions. The adapter wraps planet.getTroops() itself, and each row is a TroopView that refreshes
 * its labels from its troop on every draw. update() tells the adapter to rebuild the rows after
 * that list changes. Selecting a row stores its troop id and refills the unit pane. The Attack
 * button is shown only once the selected troop has departed and its travel time has run out.
 * Attack sends SCOUT_PLANET, then GET_PLAYER_INFO for the owner of the destination planet, and
 * finally switches to a BattleScreen.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.Troop;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.net.RequestListener;
import com.ixralor.astrocraft.universe.Planet;
import com.ixralor.astrocraft.utils.Math2D;
import com.kotcrab.vis.ui.util.adapter.ArrayAdapter;
import com.kotcrab.vis.ui.widget.ListView;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisProgressBar;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class TroopsWindow extends VisClosableWindow{
    /**
     * Troop ids double as list indexes. Starting at 0, the constructor's updateTroopPane call
     * needs the planet to already have troop 0.
     */
    private int selectedTroopId = 0;
    private AstroCraft astrocraft;
    private Planet planet;
    private Player player;

    ArrayAdapter<Troop, VisTable> arrayAdapter;
    private ListView<Troop> listView;
    private UnitContainerPane troopPane;
    private VisTextButton scoutBtn, returnBtn, attackBtn;

    public TroopsWindow(final AstroCraft astrocraft, Player player, final Planet planet) {
        super("Troops");

        this.astrocraft = astrocraft;
        this.planet = planet;
        this.player = player;

        // Backed directly by the planet's troop list, so rows reflect that list when itemsChanged
        // rebuilds them.
        arrayAdapter = new ArrayAdapter<Troop, VisTable>(planet.getTroops()) {
            @Override
            protected VisTable createView(Troop item) {
                return new TroopView(item);
            }
        };

        listView = new ListView<Troop>(arrayAdapter);

        listView.setItemClickListener(new ListView.ItemClickListener<Troop>() {
            @Override
            public void clicked(Troop item) {
                // Selection also refreshes the unit pane and the Attack button's visibility.
                selectTroop(item);
            }
        });

        troopPane = new UnitContainerPane(player.getCraftRecipes(), false, 0, astrocraft.getRecipeInfoWindow());

        row().fillX();
        add(listView.getMainTable()).expandX().height(160);

        row().fillX();
        add(troopPane).expandX().height(140);

        row().fillX();
        scoutBtn = new VisTextButton("Scout");
        scoutBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Uses whichever troop is selected at click time.
                scout(selectedTroopId);
                super.clicked(event, x, y);
            }
        });

        returnBtn = new VisTextButton("Return");
        returnBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
            }
        });

        attackBtn = new VisTextButton("Attack");
        attackBtn.setName("Attack");
        attackBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Copied into a final local so the nested reply listeners can read it.
                final int troopId = selectedTroopId;
                // The first reply's body is ignored. Its arrival only triggers the player-info
                // request.
                astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.SCOUT_PLANET, astrocraft.getNetworkClient().protobufConverter.encodeScoutPlanet(planet.getId(), troopId)), new RequestListener() {
                    @Override
                    public void sent() {

                    }

                    @Override
                    public void response(MessagePayload messagePayload) {
                        // The troop sent in the request is used, even if the selection changes
                        // before the reply comes in.
                        astrocraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.GET_PLAYER_INFO, astrocraft.getNetworkClient().protobufConverter.encodeRequestNode(astrocraft.getLocalDatabase().getPlanet(planet.getTroops().get(troopId).getEndPlanet()).getUserId())), new RequestListener() {
                            @Override
                            public void sent() {

                            }

                            @Override
                            public void response(MessagePayload messagePayload) {
                                // Replaces the current screen with a battle at the troop's
                                // destination planet. The troop is read from the list again at
                                // this point.
                                astrocraft.setScreen(new BattleScreen(astrocraft, astrocraft.getLocalDatabase().getPlanet(planet.getTroops().get(troopId).getEndPlanet()), player,  planet.getTroops().get(troopId)));
                            }

                            @Override
                            public void failed() {

                            }
                        });

                    }

                    @Override
                    public void failed() {

                    }
                });

                super.clicked(event, x, y);
            }
        });

        // Scout and Attack share the last row, and Attack takes the spare width.
        add(scoutBtn);
        add(attackBtn).expandX();

        updateTroopPane();
    }

    public int getSelectedTroopId(){
        return selectedTroopId;
    }

    public TroopView getTroopView(int troopId){
        // Rows are the children of the scroll pane's first child, and row index is assumed to
        // equal troop id. For example, with 3 rows, troopId 3 returns null.
        return ((VisTable)listView.getScrollPane().getChildren().get(0)).getChildren().size > troopId ? ((TroopView)((VisTable) listView.getScrollPane().getChildren().get(0)).getChildren().get(troopId)): null;
    }

    /**
     * Shows the planet the troop is heading to, as its SCOUT_PLANET reply gives it.
     */
    public void scout(int troopId){
        ViewPlanetScreen.open(astrocraft, new MessagePayload(MessagePayload.RequestType.SCOUT_PLANET, astrocraft.getNetworkClient().protobufConverter.encodeScoutPlanet(planet.getId(), troopId)), planet.getTroops().get(troopId).getEndPlanet());
    }

    public void selectTroop(Troop item){
        selectedTroopId = item.getId();
        updateTroopPane();
    }

    public void updateTroopPane(){
        // Clears the pane first so the previous selection's units don't remain.
        troopPane.clearUnits();
        Troop troop = planet.getTroops().get(selectedTroopId);
        for(int i= 0; i < troop.getUnits().size; i++)
            troopPane.addUnit(troop.getUnits().get(i), planet.getUnits().get(troop.getUnits().get(i)).getRecipeId());

        long time = TimeUtils.millis();
        // A depart time of 0 means the troop has not left, so Attack stays hidden. For example,
        // departing at 10000 with duration 5000, Attack appears at 15000 but not at 14999.
        if(troop.getDepartTime() != 0 && troop.getDepartTime() + troop.getDuration() - time <= 0) {
            attackBtn.setVisible(true);
        }else
            attackBtn.setVisible(false);
    }

    public void update(){
        // Call after troops are added or replaced so the list rebuilds its rows.
        arrayAdapter.itemsChanged();
    }

    /**
     * One list row showing a troop's id, size, travel progress and remaining time.
     */
    public class TroopView extends VisTable{
        VisLabel troopIdLabel = new VisLabel();
        VisLabel unitLabel = new VisLabel();
        /**
         * The range runs from 0 to 1 in 0.01 steps, matching the elapsed-fraction value set in
         * update.
         */
        VisProgressBar progressBar = new VisProgressBar(0, 1f, 0.01f, false);
        VisLabel timeLabel = new VisLabel();

        Troop troop;

        public TroopView(Troop troop){
            this.troop = troop;

            row();
            pad(6);
            add(troopIdLabel).width(50);
            add(unitLabel).width(150);
            add(progressBar).width(100).padRight(10);
            add(timeLabel).width(100);
            pack();
        }

        /**
         * Refreshes labels from the troop each frame; millis is the current time.
         */
        public void update(long millis){
            // Highlights the row whose troop is currently selected.
            if(TroopsWindow.this.selectedTroopId == troop.getId()) {
                setBackground("selection");
            }else
                setBackground((Drawable) null);

            troopIdLabel.setText(""+ troop.getId());
            unitLabel.setText("Troop Size: " + troop.getUnits().size);

            // Troop 0 is the home army. It shows a fixed label and no progress bar.
            if(troop.getId() > 0) {
                // A troop that has not departed keeps its previous time text and progress value.
                if (troop.getDepartTime() != 0) {
                    if (troop.getDepartTime() + troop.getDuration() - millis > 0)
                        timeLabel.setText((float) (troop.getDepartTime() + troop.getDuration() - millis) / Math2D.S_TO_MS + "s Left");
                    else
                        timeLabel.setText("Arrived");

                    // Sets the elapsed fraction of the trip. For example, departing at 10000 with
                    // duration 4000 at time 12000 gives 0.5.
                    progressBar.setValue((float) (millis - troop.getDepartTime()) / troop.getDuration());
                }
                progressBar.setVisible(true);
            }else{
                progressBar.setVisible(false);
                timeLabel.setText("Defend Amy");
            }

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Refreshing before each draw keeps the countdown and progress in step with the clock
            // without any separate timer.
            update(TimeUtils.millis());
            super.draw(batch, parentAlpha);
        }
    }
}
