/*
 * Shows a value against a maximum as an icon, a bar and a text figure side by side.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisProgressBar;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * An icon, a bar and the figure it shows, such as "120 / 500".
 */
public class LabelProgressBar extends VisTable {
    private final VisProgressBar bar = new VisProgressBar(0, 1, 1, false);
    private final VisLabel label = new VisLabel();

    public LabelProgressBar(TextureRegion icon) {
        add(new VisImage(icon)).size(32).padRight(5);
        add(bar).width(120).padRight(5);
        add(label).width(110);
    }

    public void setValue(int value, int max) {
        // A maximum below 1 is raised to 1 for the bar only, so for 0 / 0 the range stays 0 to 1
        // while the label still reads the real figures.
        bar.setRange(0, Math.max(max, 1));
        bar.setValue(value);
        label.setText(value + " / " + max);
    }
}
