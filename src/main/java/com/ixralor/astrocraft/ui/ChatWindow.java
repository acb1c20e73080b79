/*
 * Builds a chat window with a vertical scrolling list of messages above a text field and a Send
 * button. Pressing Send first shows the typed text locally as a message from the local player,
 * then sends the same text to the server as a SEND_CHAT request. addMessage is also public, so
 * other code can push received messages into the list. Each message becomes a ChatView stacked in
 * order of arrival.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.net.MessagePayload;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisTextField;

/**
 * chatting window make
 */
public class ChatWindow extends VisClosableWindow {
    public VisTextField inputText;
    public VisTextButton sendBtn;
    public VerticalGroup messagesBox;

    public ChatWindow(final AstroCraft astroCraft) {
        super("Messages");
        inputText = new VisTextField();
        sendBtn = new VisTextButton("Send");

        sendBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The local echo is added before the network request, so the message appears
                // whether or not the request succeeds.
                super.clicked(event, x, y);
                // press the send button to send chat
                addMessage(astroCraft.getLocalDatabase().getPlayer().getUsername(),
                        astroCraft.getLocalDatabase().getPlayer().getId(), inputText.getText());
                astroCraft.getNetworkClient().request(
                        new MessagePayload(MessagePayload.RequestType.SEND_CHAT,
                                astroCraft.getNetworkClient().getProtobufConverter().encodeSendChat(inputText.getText())));
            }
        });

        messagesBox = new VerticalGroup();
        messagesBox.fill();
        messagesBox.space(10);

        final VisScrollPane scrollPane = new VisScrollPane(messagesBox);
        // Horizontal scrolling is disabled so that long messages wrap, and the list scrolls only
        // vertically.
        scrollPane.setScrollingDisabled(true, false);

        row();
        // The colspan of 2 lets the message list span both the input field's column and the
        // button's column in the row below.
        add(scrollPane).fillX().colspan(2).expandY();
        row();
        add(inputText).expandX().fillX();
        add(sendBtn);
    }

    /**
     * add a new message for displaying
     * @param username the user name
     * @param userid the user id
     * @param message the chat message
     */
    public void addMessage(String username, long userid, String message) {
        // Locally added messages always carry a prestige of 0.
        ChatView chatView = new ChatView(username, userid, 0, message);
        messagesBox.addActor(chatView);
    }
}
