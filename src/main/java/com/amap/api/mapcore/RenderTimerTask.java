/*
 * Timer task that asks the map view to render on each run.
 */
package com.amap.api.mapcore;

import java.util.TimerTask;

final class RenderTimerTask  extends TimerTask{

	private MapView mapView;
	
	public RenderTimerTask(MapView mapView){
		this.mapView = mapView;
	}
	public final void run() {
		mapView.requestRender();
	}

}
