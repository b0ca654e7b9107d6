/*
 * Holds a point of interest that sorts by sortOrder and counts as equal to any other Poi with the
 * same typeId.
 */
package com.amap.api.navi.model;

public final class Poi implements Comparable {
    public int sortOrder;
    public String name;
    public LatLng location;
    public int typeId;
    public int count;
    public int level;
    public boolean selected;

    @Override
    public final int compareTo(Object other) {
        // A non-Poi argument throws ClassCastException here; Integer.compare avoids the overflow
        // that subtracting the two orders could cause.
        Poi poi = (Poi)other;
        return Integer.compare(this.sortOrder, poi.sortOrder);
    }

    @Override
    public final boolean equals(Object other) {
        boolean isPoi = other instanceof Poi;
        if(isPoi) {
            Poi poi = (Poi)other;
            if(poi.typeId == this.typeId) {
                return true;
            }
        }

        // Poi with different typeIds, and any non-Poi, fall back to Object identity.
        return super.equals(other);
    }

    @Override
    public final int hashCode() {
        // From typeId, so Poi that equal each other through typeId hash alike.
        return this.typeId;
    }
}
