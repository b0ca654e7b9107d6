/*
 * Synchronized FIFO queue of TileImage items. TileDownloader takes items from the head, and
 * TileManager clones and empties it when stopping the thread.
 */
package com.map.tiles;

import java.util.Vector;

final class ConnectionPool extends Vector {

    /**
     * The emptiness check and the removal of the head happen under one lock, so two callers never
     * get the same element. An empty queue returns null instead of throwing.
     */
    public final synchronized Object pollFirst() {
        if (super.isEmpty()) {
            return null;
        }

        Object obj = super.elementAt(0);
        super.removeElementAt(0);

        return obj;
    }

    @Override
    public final synchronized void clear() {
        super.removeAllElements();
    }

    @Override
    public final synchronized int hashCode() {
        return super.hashCode();
    }

    @Override
    public final synchronized boolean equals(Object obj) {
        return super.equals(obj);
    }
}
