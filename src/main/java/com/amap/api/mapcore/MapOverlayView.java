/*
 * Keeps the map's marker items in a copy-on-write list whose order is the drawing order, finds and
 * selects the item under a touch point, and leaves texture deletion to the GL draw pass. Removal
 * paths queue nonzero texture ids, and draw deletes them, posts an OverlayRefreshTask, then draws
 * each item. selectedItem and anchorPoint are shared with that refresh task, and releaseItem
 * clears the selection when the controller reports the item removed.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import com.amap.api.util.MapUtils;
import com.amap.api.maps.model.AMapException;
import com.map.tiles.IntPoint;

/**
 * <strong><code>MapOverlayView</code></strong>.
 * <p>
 * View that holds the map's overlay items, draws them and tracks the
 * selected one.
 * </p>
 */
final class MapOverlayView extends View {
	/**
	 * draw paints from first to last, so the last item ends up on top, and hit tests scan from the
	 * end.
	 */
	CopyOnWriteArrayList items = new CopyOnWriteArrayList();
	OverlayController controller;
	MapMarker selectedItem;
	IntPoint anchorPoint;
	private final Handler handler = new Handler();
	private CopyOnWriteArrayList<Integer> pendingRemovals = new CopyOnWriteArrayList<Integer>();

	/**
	 * An id of 0 is never queued.
	 */
	private void addPendingRemoval(Integer textureId) {
		if (textureId != 0)
			pendingRemovals.add(textureId);
	}

	public static boolean containsPoint(Rect bounds, int x, int y) {
		return bounds.contains(x, y);
	}

	public MapOverlayView(Context context, OverlayController controller) {
		super(context, null);
		this.controller = controller;
	}

	public final OverlayController getController() {
		return this.controller;
	}

	/**
	 * Scanning from the end makes the topmost drawn item win where bounds overlap; the result is
	 * null if no bounds contain the truncated event coordinates.
	 */
	public final MapMarker findItemAt(MotionEvent event) {
		for (int i = items.size() - 1; i >= 0; i--) {
			MapMarker item = (MapMarker) items.get(i);
			if (!containsPoint(item.getBounds(), (int) event.getX(),
					(int) event.getY())) {
				continue;
			}
			return item;
		}
		return null;
	}

	/**
	 * Moving the item to the end makes it draw last, above the others.
	 */
	public final void bringToFront(MapMarker item) {
		releaseItem(item);
		items.remove(item);
		items.add(item);
	}

	public final void draw(GL10 gl, boolean checkBounds) {
		// First clean up any pending removals; ids queued meanwhile wait for the next draw.
		Iterator iterator = pendingRemovals.iterator();
		// The copy-on-write iterator walks a snapshot, so removing while iterating is allowed.
		while (iterator.hasNext()) {
			Integer it = (Integer) iterator.next();
			MapUtils.deleteTexture(gl, it);
			pendingRemovals.remove(it);
		}
		// The Handler belongs to the thread that built the view, so the refresh task runs later on
		// that looper, not inside this GL call.
		handler.postDelayed(new OverlayRefreshTask(this), 0);

		for (Iterator value = items.iterator(); value.hasNext(); ((MapMarker) value
				.next()).draw(gl, controller))
			;
	}

	public final void removeAll() {
		// Queue each item's texture for deletion and remove it from the controller.
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			MapMarker item = (MapMarker) iterator.next();

			// Textures are only queued here and are deleted on the next draw.
			addPendingRemoval(Integer.valueOf(item.getId()));
			controller.removeById(item.getId());
		}
		items.clear();
	}

	public final boolean selectItemAt(MotionEvent event) {
		boolean selectedItemCatched = false;

		for (int i = items.size() - 1; i >= 0; i--) {
			MapMarker item = (MapMarker) items.get(i);
			Rect bounds = item.getBounds();
			if (!containsPoint(bounds, (int) event.getX(), (int) event.getY())) {
				continue;
			}
			selectedItemCatched = true;
			// The anchor is the top center of the hit bounds: left 100, width 40 and top 200 give
			// (120, 200).
			anchorPoint = new IntPoint(bounds.left + (item.getWidth() / 2),
					bounds.top);
			selectedItem = item;

			break;
		}
		return selectedItemCatched;
	}

	public final boolean removeItem(MapMarker item) {
		if (item.getId() != 0) {
			addPendingRemoval(item.getId());
		}
		releaseItem(item);
		return items.remove(item);
	}

	public final MapMarker getSelectedItem() {
		return selectedItem;
	}

	/**
	 * The item must be in the list; otherwise indexOf gives -1 and set throws.
	 */
	public final void swapWithLast(MapMarker item) {
		int index = items.indexOf(item);
		int last = items.size() - 1;
		items.set(index, items.get(last));
		items.set(last, item);
	}

	public final void destroy() {
		try {
			Iterator iterator = items.iterator();

			while (iterator.hasNext()) {
				MapMarker markerdelegateimp = (MapMarker) iterator.next();
				if (markerdelegateimp != null) {
					markerdelegateimp.recycle();
				}
			}

			removeAll();
		} catch (Throwable e) {
			e.printStackTrace();
			Log.d("amapApi", "MapOverlayImageView clear erro"+e.getMessage());
		}
	}

	public final void setSelectedItem(MapMarker item) {
		try {
			if (anchorPoint == null) {
				anchorPoint = new IntPoint();
			}
			Rect bounds = item.getBounds();
			anchorPoint = new IntPoint(bounds.left + (item.getWidth() / 2),
					bounds.top);
			selectedItem = item;
			controller.onSelected(selectedItem);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public final void releaseItem(MapMarker item) {
		// The selection is cleared whenever the controller returns true, even if this item was not
		// the selected one.
		if (removeFromController(item)) {
			controller.onDeselected();
			selectedItem = null;
		}
	}

	public final boolean removeFromController(MapMarker item) {
		try {
			return controller.removeMarker(item);
		} catch (RemoteException e) {
			// AMapException is thrown without a throws clause, so it is unchecked and reaches
			// callers such as releaseItem directly.
			throw new AMapException(e);
		}
	}
}
