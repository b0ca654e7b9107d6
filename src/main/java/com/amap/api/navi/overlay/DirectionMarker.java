package com.amap.api.navi.overlay;

import android.graphics.BitmapFactory;

import com.amap.api.maps.a.f;
import com.amap.api.maps.a.k;
import com.amap.api.maps.a.l;
import com.amap.api.maps.a_2;
import com.midetor.findemptyspace.R;

/**
 * Heading marker. While visible, each update also moves the camera to follow it.
 */
public final class DirectionMarker {
	private k marker;
	private com.amap.api.maps.a.a texture = null;
	private boolean visible = true;
	private int zoomLevel = 18;

	public DirectionMarker() {
		texture = com.amap.api.maps.a.c.a(BitmapFactory.decodeResource(com.amap.api.navi.b.b.a(),R.drawable.auth_follow_cb_chd));
	}

	public final void removeMarker() {
		if(this.marker != null) {
			this.marker.a();
		}

		this.marker = null;
	}

	/**
	 * Does nothing when the map or position is null, or after destroy has cleared the texture.
	 */
	public final void updateMarker(a_2 map, f position, float bearing) {
		if(map != null && position != null) {
			if(this.texture == null) {
				return;
			}

			if(this.marker == null) {
				this.marker = map.a((new l()).a(position).a(0.5F, 0.5F).a(true).a(this.texture));
			} else {
				this.marker.a(position);
			}

			this.marker.a(true);
			// The marker is turned by 360 minus the bearing, so a bearing of 90 gives 270.
			this.marker.a(360.0F - bearing);
			if(this.visible) {
				// The camera takes the bearing as it is, at the fixed zoom of 18.
				map.b(a_2.a(com.amap.api.maps.a.d.a().c(bearing).a(position).a(this.zoomLevel).b()));
			}
		}
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Keeps the marker reference and clears the texture, so any later update returns early.
	 */
	public final void destroy() {
		if(this.marker != null) {
			this.marker.a();
		}

		this.texture = null;
	}

}
