/*
 * One chat entry: a username line above a wrapping message line, plus the sender's id and prestige
 * kept in public fields. setMessage can refill an existing view.
 */
package com.ixralor.astrocraft.ui;

import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * every single chat table containing user id and user name and message
 */
public class ChatView extends VisTable {
    public long userId;
    public int prestige;
    public VisLabel username;
    public VisLabel message;

    public ChatView() {
        left().top();
        username = new VisLabel();
        row();
        add(username).fillX();
        message = new VisLabel();
        message.setWrap(true);
        row();
        // A fixed width of 440 gives the wrapping label a width to break its lines against.
        add(message).width(440).fillX();
    }

    public ChatView(String username, long userid, int prestige, String message) {
        this();
        setMessage(username, userid, prestige, message);
    }

    public void setMessage(String username, long userId, int prestige, String message) {
        // The message is indented by two spaces, and the name gets a trailing colon, for example
        // "alice:".
        this.message.setText("  " + message);
        this.username.setText(username + ":");
        this.userId = userId;
        this.prestige = prestige;
    }
}
