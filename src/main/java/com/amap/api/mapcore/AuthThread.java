package com.amap.api.mapcore;

import android.util.Log;
import com.amap.api.util.MapConfigLoader;

/**
 * Waits for maps readiness, then loads config and verifies access off the UI thread.
 */
final class AuthThread extends Thread{
	private MapView mapView;
	AuthThread(MapView mapView){
		this.mapView = mapView;
	}
	public final void run() {
		try {
			while(!com.amap.api.maps.l.a()){
				// Polls every 2 seconds with no upper limit.
				Thread.currentThread().sleep(2000);
			}
			
			MapConfigLoader.load(mapView.context);
			AuthState.verify(mapView.context);
			interrupt();
			
			// A result of 0 posts message 2, which shows the auth message as a toast.
			if(AuthState.result == 0 ){
				mapView.messageHandler.sendEmptyMessage(2);
				
			}
			mapView.refreshRender();
			
		} catch (com.amap.api.maps.g e) {
			interrupt();
			Log.i("AuthFailure", e.a());

			e.printStackTrace();
		} catch (InterruptedException e){
			// Restores the interrupt flag so the thread's owner can see it.
			Thread.currentThread().interrupt();
		}
	}

	
}
