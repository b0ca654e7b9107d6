package com.amap.api.mapcore;

/**
 * Synchronized on this runnable only, not on the view.
 */
final class SyncRunnable  implements Runnable{
	private MapView mapView;
	SyncRunnable(MapView mapView){
		this.mapView = mapView;
	}
	public synchronized final void run() {
		MapView.updateState();
	}

}
