/*
 * Builds a non-modal window for picking a craft component, with component icons sorted into three
 * tabs. The constructor keeps only the components the given planet may use, either because they
 * need no research or because their research is done. It sorts them into common, utility (turret
 * bases) and weapon (turrets) lists. Each tab button fills the scrolling flow area with that tab's
 * component images when pressed, and nothing is shown until a tab is chosen. Clicking an image
 * sends its component to the listener set by setCraftComponentSelectListener, which must be set
 * before any image is clicked. componentsView is assigned after the tab listeners are built; this
 * works because those listeners read the field only when a button fires.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.CraftConstant;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.universe.Planet;
import com.kotcrab.vis.ui.layout.HorizontalFlowGroup;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * The select option for component selector, with tab selector
 */
public class CraftComponentSelector extends VisClosableWindow {

    CraftComponentSelectListener craftComponentSelectListener;
    Array<ComponentsTab> componentsTabs;
    VisTable menuView;
    HorizontalFlowGroup componentsView;
    ScrollPane pane;

    public CraftComponentSelector(final Planet planet) {
        super("Add component");
        componentsTabs = new Array<ComponentsTab>();
        // Non-modal, so the editor behind the window still receives input while it is open.
        this.setModal(false);

        final CraftConstant craftConstant = CraftConstant.getInstance();
        Array<CraftComponent> commonComponents = new Array<CraftComponent>();
        Array<CraftComponent> weaponComponents = new Array<CraftComponent>();
        Array<CraftComponent> utilityComponents = new Array<CraftComponent>();

        // group components
        for (int i = 0; i < craftConstant.getAllComponents().length; i++) {
            // The component table can contain null slots, which the check below skips.
            CraftComponent craftComponent = craftConstant.getAllComponents()[i];
            if (craftComponent != null) {
                CraftComponent.ComponentType type = craftComponent.getComponentType();
                // A research id of -1 means no research is needed. The || short-circuits, so
                // researchItems is never indexed with -1.
                if (craftComponent.getResearchId() == -1 ||
                        planet.researchItems[craftComponent.getResearchId()]) {
                    // components whose research is not done are skipped
                    switch (type) {
                        // Component types other than these three fall through the switch and
                        // appear in no tab.
                        case Common:
                            commonComponents.add(craftComponent);
                            break;
                        case TurretBase:
                            utilityComponents.add(craftComponent);
                            break;
                        case Turret:
                            weaponComponents.add(craftComponent);
                            break;
                    }
                }
            }
        }

        componentsTabs.add(new ComponentsTab("common", "s_hp", commonComponents));
        componentsTabs.add(new ComponentsTab("utility", "s_ep", utilityComponents));
        componentsTabs.add(new ComponentsTab("weapon", "s_dps", weaponComponents));

        menuView = new VisTable();
        menuView.row();

        // Tabs get buttons in the order they were added: common, utility, then weapon.
        for (final ComponentsTab componentsTab : componentsTabs) {
            VisImageButton btn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion(componentsTab.icon)));
            btn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Clearing first replaces the previous tab's images instead of adding to them.
                    componentsView.clear();
                    for (final CraftComponent craftComponent : componentsTab.craftComponents) {
                        VisImage image = new VisImage(Resources.componentAtlas.findRegion(craftComponent.getTextureName()));
                        // Images are 16 pixels per grid cell, so a component 2 cells wide is drawn
                        // 32 pixels wide.
                        image.setWidth(craftComponent.getWidth() * 16);
                        image.setHeight(craftComponent.getHeight() * 16);
                        componentsView.addActor(image);

                        image.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                craftComponentSelectListener.select(craftComponent);
                                super.clicked(event, x, y);
                            }
                        });
                    }
                }
            });
            menuView.add(btn);
        }

        menuView.pack();

        row();
        add(menuView).fill();
        row();

        componentsView = new HorizontalFlowGroup();
        componentsView.setSpacing(10);
        pane = new ScrollPane(componentsView);
        // The pane is fixed at 200 high; taller tab contents scroll inside it.
        add(pane).fill().height(200);

        pack();
    }

    public void setCraftComponentSelectListener(CraftComponentSelectListener craftComponentSelectListener) {
        this.craftComponentSelectListener = craftComponentSelectListener;
    }

    public interface CraftComponentSelectListener {
        void select(CraftComponent craftComponent);
    }

    /**
     * Holds a tab's title, the name of its icon region in the icon atlas, and its filtered
     * components.
     */
    private class ComponentsTab {

        private String title;
        private String icon;
        private Array<CraftComponent> craftComponents;

        public ComponentsTab(String title, String icon, Array<CraftComponent> craftComponents) {
            this.title = title;
            this.icon = icon;
            this.craftComponents = craftComponents;
        }

    }
}
