package com.amap.api.mapcore;

import android.graphics.Rect;
import android.os.RemoteException;

import java.util.Iterator;

import com.map.tiles.IntPoint;

/**
 * <strong><code>OverlayRefreshTask</code></strong>.
 * <p>
 * Moves the anchor point to the selected item's current bounds and refreshes
 * the controller.
 * </p>
 */
final class OverlayRefreshTask implements Runnable {
	private MapOverlayView overlay;

	OverlayRefreshTask(MapOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void run() {
		try {
			Iterator iterator = overlay.items.iterator();
			while (iterator.hasNext()) {
				MapMarker item = (MapMarker) iterator.next();
				// Only the selected item itself moves the anchor and refreshes.
				if (overlay.selectedItem != null
						&& overlay.selectedItem == item) {
					Rect bounds = item.getBounds();
					// centerX is left plus half the bounds width, which equals the item width only
					// when the two agree.
					overlay.anchorPoint = new IntPoint(bounds.centerX(),
							bounds.top);
					overlay.controller.refresh();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
