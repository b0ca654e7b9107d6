package com.amap.api.locate;

import android.location.Location;

/**
 * A platform Location that also carries province, city, district, city code and area code strings.
 */
public final class AmapLocation extends Location {
	private String province;
	private String city;
	private String district;
	private String cityCode;
	private String adCode;

	
	public AmapLocation(String provider) {
		super(provider);
	}

	
	/**
	 * Copies the platform fields only; the address strings start null.
	 */
	public AmapLocation(Location location) {
		super(location);
	}

	public static void init() {
	}

	public static void release() {
	}

	/**
	 * 设置省份
	 *
	 * @param province
	 */
	public final void setProvince(String province) {
		this.province = province;
	}

	/**
	 * 设置城市
	 *
	 * @param city
	 */
	public final void setCity(String city) {
		this.city = city;
	}

	/**
	 * 返回省份
	 * @return 省份字符串
	 */
	public final String getProvince() {
		return this.province;
	}

	/**
	 * 设置区县
	 *
	 * @param district
	 */
	public final void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * 返回城市
	 * @return 城市字符串
	 */
	public final String getCity() {
		return this.city;
	}

	/**
	 * 设置城市代码
	 *
	 * @param cityCode
	 */
	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * 返回区县
	 * @return 区县字符串
	 */
	public final String getDistrict() {
		return this.district;
	}

	/**
	 * 设置区域编码
	 *
	 * @param adCode
	 */
	public final void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	/**
	 * 返回城市编码
	 * @return 城市编码字符串
	 */
	public final String getCityCode() {
		return this.cityCode;
	}

	/**
	 * 返回区域编码
	 * @return 区域编码字符串
	 */
	public final String getAdCode() {
		return this.adCode;
	}
}
