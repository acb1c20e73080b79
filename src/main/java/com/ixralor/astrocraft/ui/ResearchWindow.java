/*
 * Shows a horizontally scrolling row of research cards for one planet and starts research when a
 * card is clicked. Calling update rebuilds every card from the research available at the tech
 * lab's upgrade level, skipping items the planet already has. A click first checks and applies the
 * research locally with one timestamp, then sends a RESEARCH_ITEM request and closes the window.
 * The optional listener hears about every card click. findImage finds card images by the research
 * names that update assigns, so it only finds something after update has built a card for that
 * research.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.ResearchConstant;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.buildings.TechLab;
import com.ixralor.astrocraft.net.MessagePayload;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;

public class ResearchWindow extends VisClosableWindow {
    /**
     * Called with the clicked research whether or not the research could actually be started.
     */
    public interface ResearchListener {
        public void clicked(ResearchConstant.Research research);
    }

    private ResearchListener listener;
    private AstroCraft astroCraft;
    private Planet planet;
    private HorizontalGroup horizontalGroup;

    public ResearchWindow(final AstroCraft astroCraft, final Planet planet){
        super("Research");
        this.astroCraft = astroCraft;
        this.planet = planet;

        horizontalGroup = new HorizontalGroup();
        horizontalGroup.wrapSpace(20);

        VisScrollPane scrollPane = new VisScrollPane(horizontalGroup);
        // Horizontal scrolling stays enabled and vertical scrolling is disabled, so the cards
        // scroll sideways only.
        scrollPane.setScrollingDisabled(false, true);
        add(scrollPane);
    }

    public void setResearchListener( ResearchListener listener){
        this.listener = listener;
    }

    public VisImage findImage(String researchName){
        // Searches the group's children by actor name. The cards are tables, so a name lookup only
        // matches if findActor searches nested children. Returns null when no card holds that
        // research, for example one the planet already owns.
        return (VisImage) horizontalGroup.findActor(researchName);
    }

    public void update(final TechLab techLab){
        ResearchConstant researchConstant = ResearchConstant.getInstance();
        IntArray researchIds = researchConstant.getAvailableResearches(techLab.getUpgradeLevel());

        // Clears the old cards so repeated calls don't pile up duplicates.
        horizontalGroup.clearChildren();
        horizontalGroup.space(10);

        for(int i= 0 ; i < researchIds.size; i++){
            // Research the planet already holds gets no card.
            if(! planet.getResearchItem(researchIds.get(i))) {
                final ResearchConstant.Research research = researchConstant.getResearchById(researchIds.get(i));

                VisTable imageTable = new VisTable();
                imageTable.setBackground("panel_up");
                imageTable.pad(20);

                VisImage researchImg = new VisImage();
                // Naming the image after the research is what lets findImage locate it later.
                researchImg.setName(research.name);
                researchImg.setDrawable(new TextureRegionDrawable(Resources.componentAtlas.findRegion(research.textureName)));
                imageTable.add(researchImg).expandX().width(140).height(140).row();

                // The listener sits on the whole card table, so clicks on the image, name, cost or
                // description all count.
                imageTable.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        //local
                        long time = TimeUtils.millis();
                        // Nothing is sent or closed unless the local check passes. The same
                        // timestamp feeds both the check and the apply.
                        if (techLab.canResearchItem(time, planet, research.id)) {
                            techLab.researchItem(time, planet, research.id);

                            //remote
                            astroCraft.getNetworkClient().request(new MessagePayload(MessagePayload.RequestType.RESEARCH_ITEM, astroCraft.getNetworkClient().protobufConverter.encodeResearchItem(planet.getId(), techLab.getId(), research.id)), null);
                            ResearchWindow.this.close();
                        }

                        // Runs on every click, including clicks where the research was refused.
                        if(listener != null)
                            listener.clicked(research);

                        super.clicked(event, x, y);
                    }
                });

                VisLabel researchName = new VisLabel();
                researchName.setText(research.name);
                researchName.setAlignment(Align.center);
                imageTable.add(researchName).width(200).fillX().expandX().padBottom(10).row();

                VisLabel researchCost = new VisLabel(research.cost + " Gas", "gas");
                researchCost.setAlignment(Align.center);
                imageTable.add(researchCost).width(200).fillX().expandX().padBottom(10).row();

                VisLabel researchDesc = new VisLabel();
                researchDesc.setText(research.desc);
                researchDesc.setWrap(true);
                researchDesc.setAlignment(Align.topLeft);
                imageTable.add(researchDesc).width(200).fillX().expandX().height(110).row();

                // Sizes the card to its content before it joins the group.
                imageTable.pack();

                horizontalGroup.addActor(imageTable);
            }
        }
    }
}
