package com.map.tiles;

/**
 * Marker type passed to the native locate call.
 */
public final class MapTag {
}
