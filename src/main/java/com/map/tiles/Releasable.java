/*
 * Single-method callback interface. TileManager declares it but leaves requestRefresh to
 * subclasses.
 */
package com.map.tiles;

public interface Releasable {

    public abstract void requestRefresh();
}
