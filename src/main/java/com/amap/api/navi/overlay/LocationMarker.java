package com.amap.api.navi.overlay;

import android.graphics.BitmapFactory;

import com.amap.api.maps.a.k;
import com.amap.api.maps.a.l;
import com.amap.api.maps.a_2;
import com.amap.api.navi.util.f;
import com.midetor.findemptyspace.R;

/**
 * A single location marker, created on first show and moved on later calls.
 */
public final class LocationMarker {
	private k marker;
	private com.amap.api.maps.a.a texture = null;

	public LocationMarker() {
		try {
			this.texture = com.amap.api.maps.a.c.a(BitmapFactory.decodeResource(com.amap.api.navi.b.b.a(), R.drawable.auth_follow_bg));
		} catch (Throwable e) {
			e.printStackTrace();
			f.a();
		}

	}

	public final void hide() {
		if(this.marker != null) {
			this.marker.a(false);
		}

	}

	public final void show(a_2 map, com.amap.api.maps.a.f position) {
		if(map != null) {
			try {
				if(this.marker == null) {
					this.marker = map.a((new l()).a(position).a(0.5F, 0.5F).a(this.texture));
				} else {
					// When b() is true, show returns at once and neither the position nor the
					// visibility changes.
					if(this.marker.b()) {
						return;
					}

					this.marker.a(position);
				}

				this.marker.a(true);
			} catch (Throwable e) {
				e.printStackTrace();
				f.a();
			}

		}
	}

	/**
	 * Removes the marker but keeps the reference, so a later show goes through the existing-marker
	 * branch.
	 */
	public final void destroy() {
		if(this.marker != null) {
			this.marker.a();
		}

		this.texture = null;
	}

}
