/*
 * Orders RankedItem objects by ascending rank. A null on either side, equal ranks, or a Throwable
 * thrown by getRank all count as equal, and arguments that are not RankedItem throw
 * ClassCastException.
 */
package com.amap.api.mapcore;

import java.io.Serializable;
import java.util.Comparator;

final class ValueComparator implements Serializable, Comparator { 

	@Override
	public final int compare(Object obj0, Object obj1) {
		RankedItem item0 = (RankedItem) obj0;
		RankedItem item1 = (RankedItem) obj1;

		if (item0 == null || item1 == null) {
			return 0;
		}
		try {
			if (item0.getRank() > item1.getRank())
				return 1;
			if (item0.getRank() < item1.getRank())
				return -1;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}
}
