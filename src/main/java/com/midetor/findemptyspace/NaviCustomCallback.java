package com.midetor.findemptyspace;

import com.amap.api.navi.b_2;
import com.amap.api.navi.model.Rotation;
import com.amap.api.navi.f;

/**
 * Holds the activity so the callback can read and bump its callbackCount and reach its navi.
 */
final class NaviCustomCallback implements b_2 {
	private NaviCustomActivity activity;

	NaviCustomCallback(NaviCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void g() {
		// after more than five calls, pass a setting switched off to the navigator
		if (this.activity.callbackCount++ >= 5) {
			// The count is tested before it is incremented, so this runs on the sixth call and on
			// every call after it.
			f config = new f();
			config.a(Boolean.valueOf(false));
			this.activity.navi.a(config);
		}
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}

	@Override
	public final void a(Rotation rotation) {
	}

	@Override
	public final void d() {
	}

	@Override
	public final void e() {
	}

	@Override
	public final void f() {
	}

	@Override
	public final void h() {
	}

	@Override
	public final void a(String s) {
	}
}
