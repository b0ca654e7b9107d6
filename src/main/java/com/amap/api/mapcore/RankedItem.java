/*
 * Base type for objects ordered by an integer rank, which ValueComparator compares.
 */
package com.amap.api.mapcore;

public abstract class RankedItem {
	public abstract int getRank();
}
