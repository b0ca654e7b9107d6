/*
 * Exposes service URLs and share text as native static methods backed by the FESCore library.
 */
package com.midetor.findemptyspace.data;

public class FESCore{
	public native static String getActivityResultUrl();
	public native static String getSubmitOrderUrl();
	public native static String getErrorReportUrl();
	public native static String getFeedBackUrl();
	public native static String getValidateQrCodeUrl();
	public native static String getHotelListUrl();
	public native static String getHotelDetailUrl();
	public native static String getActivityListUrl();
	public native static String getCancelOrderUrl();
	public native static String getBespeakUrl();
	public native static String getMyOrderUrl();
	public native static String getDeleteOrderUrl();
	public native static String getActivityShareContent();
	public native static String getNormalShareContent();
	public native static String getLoginUrl();
	public native static String getRegisterUrl();
	public native static String getCheckUpdateUrl();
	public native static String getBuyUrl();
	public native static String getOrderDetailUrl();
	public native static String getChangePassUrl();
	
	static{
		// The library loads when the class is first initialized, so the first call to any method
		// here triggers the load. If the library cannot be found, the load throws
		// UnsatisfiedLinkError and none of these methods can be used.
		System.loadLibrary("FESCore");
	}
}
