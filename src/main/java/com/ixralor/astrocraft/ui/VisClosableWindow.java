/*
 * A modal VisWindow with a fixed 860 by 460 size, a top-aligned title padded 20 below, wide outer
 * padding and a close button, all set by init from the constructor.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisWindow;

public class VisClosableWindow extends VisWindow {

    void init(){
        setModal(true);
        setSize(860, 460);
        setTouchable(Touchable.enabled);
        getTitleLabel().setAlignment(Align.top);
        getTitleTable().padBottom(20);
        pad(60, 40, 40, 40);
        addCloseButton();
    }

    public VisClosableWindow(String title) {
        super(title);
        init();
    }
}
