/*
 * Mutable float x/y pair that native projection calls fill in place.
 */
package com.map.tiles;

public final class FloatPoint {

    public FloatPoint() {
        // empty constructor
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x;
    public float y;
}
