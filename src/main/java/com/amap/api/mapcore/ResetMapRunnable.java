/*
 * Runnable that resets the map view each time it runs.
 */
package com.amap.api.mapcore;

final class ResetMapRunnable implements Runnable{
	private MapView mapView;
	ResetMapRunnable(MapView mapView){
		this.mapView = mapView;
	}
	public final void run() {
		mapView.resetMap();
	}
	
}
