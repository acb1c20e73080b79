/*
 * Builds a stats panel for the craft editor that shows one craft component. The constructor lays
 * out a fixed grid of four columns, each row holding two icon-and-value pairs, with a wrapping
 * description across the full width below. setCraftComponent fills every value label from the
 * component. Stats that exist only for turrets (damage, damage per second, energy per second) or
 * only for thrusters (push power) show "NA" for other component kinds. The labels are created once
 * and reused, so the same view can be repointed at another component without rebuilding the
 * layout.
 */
package com.ixralor.astrocraft.ui;

import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.components.ThrusterComponent;
import com.ixralor.astrocraft.components.TurretComponent;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * The component info for components in the craft editor
 */
public class ComponentInfoView extends VisTable {
    private CraftComponent craftComponent;

    private VisLabel costM;
    private VisLabel costG;
    private VisLabel armor;
    private VisLabel weight;
    private VisLabel damage;
    private VisLabel dps;
    private VisLabel push;
    private VisLabel eps;
    private VisLabel size;
    private VisLabel time;
    private VisLabel desc;

    public ComponentInfoView() {
        costM = new VisLabel();
        costG = new VisLabel();
        armor = new VisLabel();
        weight = new VisLabel();
        damage = new VisLabel();
        dps = new VisLabel();
        push = new VisLabel();
        eps = new VisLabel();
        size = new VisLabel();
        time = new VisLabel();
        desc = new VisLabel();
        desc.setWrap(true);

        // The padding of 20 applies around the whole grid, inside the panel background.
        pad(20);
        // cost
        add(new VisImage(Resources.iconAtlas.findRegion("c_mineral"))).left().padRight(10);
        // Value cells are a fixed 40 wide and right-aligned, so numbers line up in columns
        // whatever their length.
        add(costM).right().width(40).padRight(10);
        add(new VisImage(Resources.iconAtlas.findRegion("c_gas"))).left().padRight(10);
        add(costG).right().width(40).padRight(10);
        row();
        // armor
        add(new VisImage(Resources.iconAtlas.findRegion("s_hp"))).left().padRight(10);
        add(armor).right().width(40).padRight(10);
        add(new VisImage(Resources.iconAtlas.findRegion("s_weight"))).left().padRight(10);
        add(weight).right().width(40).padRight(10);
        row();
        // damage
        add(new VisImage(Resources.iconAtlas.findRegion("s_dps"))).left().padRight(10);
        add(dps).right().width(40).padRight(10);
        add(new VisImage(Resources.iconAtlas.findRegion("s_hp"))).left().padRight(10);
        add(damage).right().width(40).padRight(10);
        row();
        // push power, energy per second
        add(new VisImage(Resources.iconAtlas.findRegion("s_eps"))).left().padRight(10);
        add(push).right().width(40).padRight(10);
        add(new VisImage(Resources.iconAtlas.findRegion("s_eps"))).left().padRight(10);
        add(eps).right().width(40).padRight(10);
        row();

        // size, build time
        add(new VisImage(Resources.iconAtlas.findRegion("s_eps"))).left().padRight(10);
        add(size).right().width(40).padRight(10);
        add(new VisImage(Resources.iconAtlas.findRegion("s_time"))).left().padRight(10);
        add(time).right().width(40).padRight(10);
        row();

        // The colspan of 4 lets the description span both icon-and-value pairs. The fixed 160 by
        // 100 box makes long text wrap inside it.
        add(desc).left().colspan(4).width(160).height(100).padRight(10);
        row();

        // Packing sizes the table to the grid before the background is set.
        pack();

        setBackground("panel_up");
    }

    public void setCraftComponent(CraftComponent craftComponent) {
        this.craftComponent = craftComponent;
        // The %d pattern needs an integral value; a floating-point cost would make String.format
        // throw an IllegalFormatConversionException.
        costM.setText(String.format("%d", craftComponent.getCostM()));
        costG.setText(String.format("%d", craftComponent.getCostG()));
        // Build time is shown as a whole number of seconds, for example "12s".
        armor.setText(String.format("%d", craftComponent.getHp()));
        // Weight is shown with one decimal place, for example 12.0 becomes "12.0".
        weight.setText(String.format("%.1f", craftComponent.getWeight()));
        // Build time is formatted with %d followed by a literal "s", for example 12 becomes "12s".
        time.setText(String.format("%ds", craftComponent.getBuildTime()));

        // damage
        if (craftComponent instanceof TurretComponent) {
            damage.setText(String.format("%.1f", ((TurretComponent) craftComponent).getDamage()));
        } else {
            damage.setText("NA");
        }

        // dps
        if (craftComponent instanceof TurretComponent) {
            // Damage per second is damage times fire rate, for example 5.0 damage at a rate of 2.0
            // shows "10.0".
            dps.setText(String.format("%.1f",
                    ((TurretComponent) craftComponent).getDamage() * ((TurretComponent) craftComponent).getFireRate()));
        } else {
            dps.setText("NA");
        }

        // energy consumer per second
        if (craftComponent instanceof TurretComponent) {
            // Energy per second is the energy cost per shot times fire rate, for example 1.5 at a
            // rate of 2.0 shows "3.0".
            eps.setText(String.format("%.1f", ((TurretComponent) craftComponent).getEnergyConsumption()
                    * ((TurretComponent) craftComponent).getFireRate()));
        } else {
            eps.setText("NA");
        }

        // size
        size.setText(String.format("%dx%d", craftComponent.getWidth(), craftComponent.getHeight()));

        // display push power
        if (craftComponent instanceof ThrusterComponent) {
            // Push power appears only for thrusters; the size line above uses width by height, for
            // example "3x2".
            push.setText(String.format("%.1f", ((ThrusterComponent) craftComponent).getPushPower()));
        } else {
            push.setText("NA");
        }

        // description
        desc.setText(craftComponent.getDescription());
    }

}
