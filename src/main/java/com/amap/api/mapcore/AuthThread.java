/*
 * Background thread that polls every two seconds until network access is enabled, then loads map
 * configuration and authenticates with the map's context. An auth status of 0 posts message 2,
 * which MessageHandler shows as a toast, and a render refresh follows.
 */
package com.amap.api.mapcore;

import android.util.Log;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.AMapException;
import com.amap.api.navi.auth.ApiAuth;
import com.amap.api.util.MapConfigLoader;

final class AuthThread extends Thread{
	private MapView mapView;
	AuthThread(MapView mapView){
		this.mapView = mapView;
	}
	public final void run() {
		try {
			while(!MapsInitializer.getNetWorkEnable()){
				Thread.currentThread().sleep(2000);
			}
			
			MapConfigLoader.load(mapView.context);
			ApiAuth.authenticate(mapView.context);
			interrupt();
			
			if(ApiAuth.authStatus == 0 ){
				mapView.messageHandler.sendEmptyMessage(2);
				
			}
			mapView.refreshRender();
			
		} catch (AMapException e) {
			interrupt();
			Log.i("AuthFailure", e.getErrorMessage());

			e.printStackTrace();
		} catch (InterruptedException e){
			Thread.currentThread().interrupt();
		}
	}

	
}
