/*
 * A closable window for queuing unit production at one planet's factory, showing the queue, its
 * capacity and the time left. A recipe click is checked locally, then applied to the factory with
 * the current time, and then sent to the server as a queue request. A refused click shows the
 * reason as a tutorial hint. The window works on the factory last passed to setUnitFactory.
 * Repeated update calls refresh the labels, and they rebuild the queue view only when the
 * queued-unit count changes.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.ActionMessage;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.Player;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.buildings.UnitFactory;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisLabel;

public class UnitFactoryWindow extends VisClosableWindow {
    private Player player;
    private UnitFactory unitFactory;
    /**
     * One instance is reused for every click: it is passed to canAddProduction, and its message is
     * shown when that check fails.
     */
    private ActionMessage actionMessage = new ActionMessage();
    /**
     * The queue size at the last rebuild. Starting at -1 makes the first comparison in update
     * differ from any non-negative count.
     */
    public int lastUpdatedQueueSize = -1;

    private ProductionQueueView productionQueueView;

    private RecipeContainerPane recipeContainerPane;
    private VisLabel queueCapacityLabel;
    private VisLabel timeLeftLabel;

    public UnitFactoryWindow(final AstroCraft astroCraft, Player player, final Planet planet) {
        super("Factory");

        productionQueueView = new ProductionQueueView(player);
        productionQueueView.setRecipeInfoWindow(astroCraft.getRecipeInfoWindow());

        this.recipeContainerPane = new RecipeContainerPane(player.getCraftRecipes(), astroCraft.getRecipeInfoWindow());

        this.recipeContainerPane.setListener(new RecipeContainerPane.CraftRecipeListener() {
            @Override
            public void clicked(int index, ProdCraftRecipe craftRecipe) {
                // The recipe index is both applied locally and sent to the server, so both sides
                // use the same position to identify the recipe.
                if (unitFactory.canAddProduction(planet, index, craftRecipe, actionMessage)) {
                    unitFactory.addProduction(planet, index, craftRecipe, TimeUtils.millis());
                    // lastUpdatedQueueSize is not set here, so if the count changed, the next
                    // update rebuilds the view once more.
                    productionQueueView.update(unitFactory);

                    // Send message to server.
                    astroCraft.getNetworkClient().request(
                            new MessagePayload(MessagePayload.RequestType.QUEUE_PRODUCTION, astroCraft.getNetworkClient().protobufConverter.encodeQueueProduction(
                                    planet.getId(), unitFactory.getId(), index
                            )), null);
                } else {
                    astroCraft.getTutorial().showHint(actionMessage.message);
                }
            }

            @Override
            public void selected(int index, ProdCraftRecipe craftRecipe) {

            }
        });

        // Three rows: the capacity label; the queue view beside the time label; and the recipe
        // pane spanning both columns.
        row().fillX();

        this.queueCapacityLabel = new VisLabel("Capacity");
        add(queueCapacityLabel).expandX();

        row().fillX();
        add(productionQueueView).expandX();

        this.timeLeftLabel = new VisLabel("Time");
        add(timeLeftLabel).width(100f);

        row().fillX();
        add(recipeContainerPane).expandY().colspan(2);
    }

    public void setUnitFactory(UnitFactory unitFactory) {
        this.unitFactory = unitFactory;
        productionQueueView.update(unitFactory);
        queueCapacityLabel.setText("Capacity: " + unitFactory.getUnitLeft() + "/" + unitFactory.getProductionCapacity());
        // Storing the count here stops the next update from rebuilding the view again.
        lastUpdatedQueueSize = unitFactory.getUnitLeft();
    }

    public void update(long date, Player player, Planet planet) {
        if (unitFactory == null) {
            return;
        }

        timeLeftLabel.setText(StringUtil.getTimeDisplay(unitFactory.getTimeRemain(date, player)));
        queueCapacityLabel.setText("Capacity: " + unitFactory.getUnitLeft() + "/" + unitFactory.getProductionCapacity());

        // Rebuild the queue view only when the number of queued units changed.
        if (lastUpdatedQueueSize != unitFactory.getUnitLeft()) {
            this.productionQueueView.update(unitFactory);
            // For example, with 3 stored and 2 now left, the view is rebuilt and 2 is stored;
            // later calls skip the rebuild until the count moves again.
            lastUpdatedQueueSize = unitFactory.getUnitLeft();
        }
    }
}
