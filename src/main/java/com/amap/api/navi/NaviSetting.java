package com.amap.api.navi;

/**
 * The navigator's one setting: whether guidance updates are reported
 * (AMapNaviListener.onNaviInfoUpdate()); on until a setting switched off is handed to
 * AMapNavi.setNaviSetting.
 */
public final class NaviSetting {
	/**
	 * Boxed, so null can be set; AMapNavi.setNaviSetting unboxes the value and throws on null.
	 */
	private Boolean value = Boolean.TRUE;

	public final void setNaviInfoReported(Boolean value) {
		this.value = value;
	}

	public final Boolean getNaviInfoReported() {
		return this.value;
	}
}
