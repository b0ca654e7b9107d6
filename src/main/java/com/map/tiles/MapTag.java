package com.map.tiles;

/**
 * Geo point the native locate call writes into: x the longitude, y the latitude.
 */
public final class MapTag {
    public double x;
    public double y;
}
