package com.ixralor.astrocraft.oldui;

/**
 * A slot on the design board: row, column and layer (1 for turrets, 0 otherwise).
 */
public class BoardPosition {
    /**
     * All fields are final, so a position never changes once made.
     */
    public final int x;
    public final int y;
    public final int z;

    public BoardPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
