/*
 * Shows a location marker on an AMap: show adds it on the first call and moves it afterwards, hide
 * makes it invisible without removing it, and destroy removes it and drops the texture. Failures
 * in loading or placing are printed and logged rather than thrown.
 */
package com.amap.api.navi.overlay;

import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.util.ErrorLog;
import com.amap.api.navi.resources.NaviResources;
import com.midetor.findemptyspace.R;

public final class LocationMarker {
	private Marker marker;
	private BitmapDescriptor texture = null;

	public LocationMarker() {
		// If decoding throws, texture stays null and the error is only logged.
		try {
			this.texture = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NaviResources.getResources(), R.drawable.auth_follow_bg));
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLog.log();
		}

	}

	public final void hide() {
		if(this.marker != null) {
			this.marker.setVisible(false);
		}

	}

	public final void show(AMap map, LatLng position) {
		if(map != null) {
			try {
				if(this.marker == null) {
					// The centred anchor puts the middle of the icon on the position.
					this.marker = map.addMarker((new MarkerOptions()).position(position).anchor(0.5F, 0.5F).icon(this.texture));
				} else {
					// When isInfoWindowShown() is true, show returns at once and neither the position nor the
					// visibility changes.
					if(this.marker.isInfoWindowShown()) {
						return;
					}

					this.marker.setPosition(position);
				}

				// Runs for both a new and a moved marker, so a hidden marker shows again.
				this.marker.setVisible(true);
			} catch (Throwable e) {
				e.printStackTrace();
				ErrorLog.log();
			}

		}
	}

	public final void destroy() {
		if(this.marker != null) {
			this.marker.remove();
		}

		this.texture = null;
	}

}
