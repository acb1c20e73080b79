/*
 * Shows a text message in a centered, closable VisUI dialog titled Hint.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.kotcrab.vis.ui.widget.VisDialog;

public class DialogUtil
{
    public static void showMessage(String message, Stage uiStage)
    {
        VisDialog dialog = new VisDialog("Hint");
        dialog.centerWindow();
        dialog.add(message);
        dialog.addCloseButton();
        // The dialog appears only once shown on the given stage.
        dialog.show(uiStage);
    }
}
