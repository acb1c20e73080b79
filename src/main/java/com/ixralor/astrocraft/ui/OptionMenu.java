/*
 * Builds a radial menu of icon buttons, which layout places on an arc around the group's origin.
 * Buttons are kept in insertion order, with a parallel visibility list. Hiding a button removes
 * its actor, and showing it puts it back at its original relative position, so only visible
 * buttons take arc slots. open and close fade the whole group in and out on a given stage.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.ixralor.astrocraft.Resources;
import com.kotcrab.vis.ui.widget.VisImageButton;

public class OptionMenu extends WidgetGroup
{
    /**
     * Same indices as buttons; entries are appended in addButton and only toggled afterwards,
     * never removed.
     */
    private Array<Boolean> isShow = new Array<Boolean>();

    /**
     * Distance from the group origin to each button's centre.
     */
    private float radius = 60f;
    /**
     * Angle between neighbouring buttons: π/3, that is 60°.
     */
    private float rotate = (float)(Math.PI / 3f);

    private Array<VisImageButton> buttons = new Array<VisImageButton>();

    public void addButton(String name, String icon, EventListener listener)
    {
        VisImageButton btn = new VisImageButton(new TextureRegionDrawable(Resources.iconAtlas.findRegion(icon)));
        btn.setName(name);
        btn.addListener(listener);
        buttons.add(btn);

        // layout reads each child's width and height, not its preferred size, so this 64×64 size
        // is what gets placed.
        btn.setSize(64f, 64f);
        btn.invalidate();

        isShow.add(true);
        addActor(btn);
    }

    /**
     * Returns the first button with this name, or null if none matches.
     */
    public VisImageButton getButton(String name)
    {
        for(int i = 0; i < buttons.size; i++)
        {
            if(buttons.get(i).getName().equals(name))
            {
                return buttons.get(i);
            }
        }
        return null;
    }

    public void showButton(String name)
    {
        // This loop has no break, so with duplicate names show and hide act on the last match
        // while getButton returns the first.
        int index = -1;
        for(int i = 0; i < buttons.size; i++)
        {
            if(buttons.get(i).getName().equals(name))
            {
                index = i;
            }
        }

        // Does nothing when the name is unknown or the button is already visible.
        if(index >= 0 && !isShow.get(index))
        {
            isShow.set(index,true);

            int i = index - 1;

            // Find the nearest visible button before this one
            while(i >= 0 && !isShow.get(i)) i--;

            if (i >= 0)
            {
                // Example: A hidden, B visible, C hidden; showing C walks back to B and inserts C
                // after it, while showing A finds no earlier visible button and uses index 0.
                addActorAfter(buttons.get(i), buttons.get(index));
            }
            else
            {
                // With no earlier visible button, it goes first.
                addActorAt(0, buttons.get(index));
            }
        }
    }

    public void hideButton(String name)
    {
        int index = -1;
        for(int i = 0; i < buttons.size; i++)
        {
            if(buttons.get(i).getName().equals(name))
            {
                index = i;
            }
        }

        if(index >= 0 && isShow.get(index))
        {
            removeActor(buttons.get(index));
            isShow.set(index,false);
        }
    }

    public void move(float x, float y)
    {
        // WidgetGroup reports a preferred size of zero and this class does not change it, so the
        // arc centre lands at (x, y).
        setPosition(x - getPrefWidth()/2f, y - getPrefHeight()/2f);
    }

    public void open(Stage stage)
    {
        stage.addActor(this);

        // Cancels any running close sequence, so a fade-out started earlier cannot remove the menu
        // after it has been reopened.
        clearActions();
        addAction(Actions.fadeIn(1f));

        close = false;
    }

    public void close()
    {
        // The guard stops repeated close calls from stacking several fade-and-remove sequences.
        if(!close)
        {
            close = true;

            addAction(Actions.sequence(Actions.fadeOut(1f, Interpolation.fade), new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    // Detaches the menu, then restores full alpha so it is opaque the next time it
                    // is added; returning true ends the action.
                    OptionMenu.this.remove();
                    OptionMenu.this.getColor().a = 1f;
                    return true;
                }
            }));
        }
    }

    /**
     * Starts true, so the menu counts as closed until the first open.
     */
    private boolean close = true;

    public boolean isClose()
    {
        return close;
    }

    @Override
    public void layout()
    {
        SnapshotArray<Actor> children = this.getChildren();
        int n = children.size;

        // Centres the fan on 1.5π, straight down. Example with n = 3: the start is 1.5π − π/3 =
        // 210°, then 270° and 330°, and at 210° a 64-pixel button is placed at (−52 − 32, −30 −
        // 32).
        float angle = -(n - 1) * rotate / 2f + (float) (Math.PI * 1.5);

        for (int i = 0; i != n; i++)
        {
            Actor child = children.get(i);

            float w, h;
            Layout childLayout = null;
            if (child instanceof Layout)
            {
                childLayout = (Layout) child;
                w = child.getWidth();
                h = child.getHeight();
            }
            else
            {
                w = child.getWidth();
                h = child.getHeight();
            }

            child.setBounds(MathUtils.cos(angle) * radius - w/2f, MathUtils.sin(angle) * radius - h/2f, w, h);

            angle += rotate;
            if (childLayout != null)
            {
                // Once the bounds are set, validate lays out the button's own content at its new
                // size.
                childLayout.validate();
            }
        }
    }
}
