/*
 * Posts message 19, which makes MessageHandler update the scale and compass.
 */
package com.amap.api.mapcore;

final class RenderMessageTask implements Runnable{
	
	private MapView mapView;
	RenderMessageTask(MapView mapView){
		this.mapView = mapView;
	}
	public final void run() {
		mapView.messageHandler.obtainMessage(19).sendToTarget();
	}
	
}
