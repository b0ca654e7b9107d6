/*
 * Shows a heading marker on an AMap and, while following is on, animates the camera to each
 * position with its bearing at zoom 18. updateMarker creates the marker on first use and moves it
 * afterwards; removeMarker drops it so the next update adds a new one, and destroy removes it and
 * drops the texture.
 */
package com.amap.api.navi.overlay;

import android.graphics.BitmapFactory;

import com.amap.api.mapcore.CameraUpdate;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.resources.NaviResources;
import com.midetor.findemptyspace.R;

public final class DirectionMarker {
	private Marker marker;
	private BitmapDescriptor texture = null;
	/**
	 * Controls only the camera follow in updateMarker; the marker is shown either way.
	 */
	private boolean visible = true;
	private int zoomLevel = 18;

	public DirectionMarker() {
		texture = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NaviResources.getResources(),R.drawable.auth_follow_cb_chd));
	}

	public final void removeMarker() {
		if(this.marker != null) {
			this.marker.remove();
		}

		this.marker = null;
	}

	public final void updateMarker(AMap map, LatLng position, float bearing) {
		if(map != null && position != null) {
			if(this.texture == null) {
				// After destroy the texture is null, so updates stop here.
				return;
			}

			if(this.marker == null) {
				this.marker = map.addMarker((new MarkerOptions()).position(position).anchor(0.5F, 0.5F).visible(true).icon(this.texture));
			} else {
				this.marker.setPosition(position);
			}

			this.marker.setVisible(true);
			// The marker turns opposite to the bearing: bearing 90 gives 270.
			this.marker.setRotateAngle(360.0F - bearing);
			if(this.visible) {
				map.animateCamera(CameraUpdate.newCameraPosition(CameraPosition.builder().bearing(bearing).target(position).zoom(this.zoomLevel).build()));
			}
		}
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void destroy() {
		if(this.marker != null) {
			this.marker.remove();
		}

		this.texture = null;
	}

}
