/*
 * Sorts hotels by walking time, in ascending order.
 */
package com.midetor.findemptyspace;

import com.midetor.findemptyspace.model.Hotel;

import java.util.Comparator;

final class HotelDistanceComparator implements Comparator {
	@Override
	public final int compare(Object arg0, Object arg1) {
		Hotel item1 = (Hotel) arg0;
		Hotel item2 = (Hotel) arg1;
		// A null first item sorts before a non-null second item. A non-null first item with a null
		// second item counts as equal.
		if (item1 == null && item2 != null) {
			return -1;
		}
		if (item1 != null && item2 == null) {
			return 0;
		}
		return item1.getWalkingTime().compareTo(item2.getWalkingTime());
	}
}
