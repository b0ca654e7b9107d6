/*
 * Mutable int x/y pair that native projection calls write results into.
 */
package com.map.tiles;

public final class IntPoint implements Cloneable {

    public int x;
    public int y;

    public IntPoint() {
        // empty constructor
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone copies both int fields into a new IntPoint. The catch cannot run,
            // because the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // shall never happen
            e.printStackTrace();
            return null;
        }
    }
}
