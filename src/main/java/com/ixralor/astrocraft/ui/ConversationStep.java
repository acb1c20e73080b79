/*
 * Plays a tutorial conversation made of dialog entries, drawing each through one static renderer
 * shared by all steps. Every frame, run adds the frame delta to a timer and moves through five
 * phases: character fade-in, dialog fade-in, hold, dialog fade-out, character fade-out. draw
 * renders according to the current phase, using the elapsed fraction of the phase as the fade
 * amount. The hold phase has no timeout and ends only when next is called. dialogRenderer must be
 * assigned before any step is built, because the constructor's init passes the first entry to it.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class ConversationStep implements TutorialStep {

    /**
     * Shared by every ConversationStep instance.
     */
    public static DialogRenderer dialogRenderer;

    private Array<DialogData> dialogData;
    private int index;
    /**
     * Phase durations, in the same units as the delta passed to run. The -1 for phase 2 fails the
     * positive check in run, so that phase never times out.
     */
    private static float[] STATUS_TIME = {1f, 0.5f, -1f, 0.5f, 1f};
    // 0: character show
    // 1: character + dialog show
    // 2: dialog + character holding
    // 3: dialog fade, character + dialog show
    // 4: character fadeOut
    private int status;
    private float time;

    public ConversationStep(DialogData... data) {
        dialogData = new Array<DialogData>(data);
        init();
    }

    public void add(DialogData data) {
        dialogData.add(data);
    }

    public void next() {
        // next button
        if (status == 2) {
            // Resetting the timer makes the dialog fade-out start at full opacity.
            time = 0;
            status = 3;
        }
    }

    @Override
    public void init() {
        index = 0;
        status = 0;
        // With no dialog entries, nothing is sent to the renderer and pass is true at once.
        if (index < dialogData.size) {
            // set the text
            dialogRenderer.setText(dialogData.get(index));
        }
    }

    @Override
    public boolean pass() {
        // Finished once the index has moved past the last entry.
        return index >= dialogData.size;
    }

    @Override
    public void run(float delta, Tutorial tutorial) {
        time += delta;
        // Input stays locked on every frame while the conversation runs.
        tutorial.lockScreen();
        // Leaving phase 1 after 0.5 sets status to 2; from then on this test stays false until
        // next sets status to 3.
        if (STATUS_TIME[status] > 0 && time > STATUS_TIME[status]) {
            status++;
            if (index + 1 < dialogData.size) {
                // next data has same character
                if (dialogData.get(index + 1).character == dialogData.get(index).character) {
                    // dialog faded, keep the character shown
                    if (status > 3) {
                        // When the next entry uses the same character, the character fade-out and
                        // fade-in are skipped: after the dialog fades (status reaches 4), the next
                        // text starts directly at the dialog fade-in.
                        index++;
                        // update dialog text
                        dialogRenderer.setText(dialogData.get(index));
                        status = 1;
                    }
                }
                // different character
                else {
                    // wait for character fade
                    if (status > 4) {
                        // When the speaker changes, the whole character fade-out runs (status
                        // reaches 5) before the new entry starts again at phase 0.
                        index++;
                        dialogRenderer.setText(dialogData.get(index));
                        status = 0;
                    }
                }
            } else {
                // at last step
                // set step finish
                if (status > 4) {
                    // After the last entry's fade-out, the index moves to the size of the list,
                    // which makes pass true and stops draw.
                    status = 0;
                    index++;
                }
            }
            // The timer restarts at every phase change, so each fade fraction runs from 0 to 1.
            time = 0;
        }
    }

    @Override
    public void draw(SpriteBatch batch, Screen screen) {
        // This guard matters once the conversation has finished and the index equals the list
        // size.
        if (index < dialogData.size) {
            // In phase 0, time divided by 1 ramps the character's alpha from 0 to 1 over one
            // second.
            if (status == 0) {
                // character show
                dialogRenderer.renderCharacter(batch, dialogData.get(index), time / STATUS_TIME[status]);
            } else if (status == 1) {
                // character show
                dialogRenderer.renderCharacter(batch, dialogData.get(index), 1);
                // dialog show
                dialogRenderer.renderDialog(batch, dialogData.get(index), time / STATUS_TIME[status]);
            } else if (status == 2) {
                dialogRenderer.renderCharacter(batch, dialogData.get(index), 1);
                // dialog show
                dialogRenderer.renderDialog(batch, dialogData.get(index), 1);
            } else if (status == 3) {
                dialogRenderer.renderCharacter(batch, dialogData.get(index), 1);
                // dialog fade
                dialogRenderer.renderDialog(batch, dialogData.get(index), 1f - time / STATUS_TIME[status]);
            } else if (status == 4) {
                // The character fades out over one second; here 1 minus the fraction goes from 1
                // to 0.
                dialogRenderer.renderCharacter(batch, dialogData.get(index), 1f - time / STATUS_TIME[status]);
            }
        }
    }
}
