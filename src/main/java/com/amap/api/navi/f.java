package com.amap.api.navi;

/**
 * The navigator's one setting: whether guidance updates are reported (b_2.g()); on until a
 * setting switched off is handed to AMapNavi.a(f).
 */
public final class f {
	private Boolean value = Boolean.TRUE;

	public final void a(Boolean value) {
		this.value = value;
	}

	public final Boolean a() {
		return this.value;
	}
}
