/*
 * Mutable integer coordinate pair used as a hash key: equals compares both fields and hashCode is
 * x*131+y, so (1,2) gives 133; changing a key already in a map makes it unfindable.
 */
package com.ixralor.astrocraft.ai;

public class PositionInt {
    public int x;
    public int y;
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PositionInt) {
            return ((PositionInt)obj).x ==x && ((PositionInt)obj).y ==y;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return x *131 +y;
    }

    @Override
    public String toString() {
        return "("+x+" "+y+ ")";
    }
}
