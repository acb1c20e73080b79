/*
 * An empty table type that adds nothing to VisTable.
 */
package com.ixralor.astrocraft.ui;

import com.kotcrab.vis.ui.widget.VisTable;

public class CardView extends VisTable {
}
