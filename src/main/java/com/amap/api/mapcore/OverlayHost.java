/*
 * Adapts a MapView to TileManager. It supplies a fixed base URL and the view's context, forwards
 * refresh requests to the view, and counts as online whenever the view has a map renderer.
 */
package com.amap.api.mapcore;

import android.content.Context;

import com.map.tiles.IntPoint;
import com.map.tiles.TileManager;

final class OverlayHost extends TileManager {
	private MapView controller;

	public OverlayHost (MapView mapView) {
		new IntPoint();
		new IntPoint();
		this.controller = mapView;
	}

	@Override
	public final String getBaseUrl() {
		return "http://m.amap.com";
	}

	@Override
	public final Context getContext() {
		return controller.getContext();
	}

	@Override
	public final boolean isOnline() {
		return controller.getMapRenderer() != null;
	}
	
	@Override
	public final void requestRefresh() {
		controller.refresh();
	}
}
