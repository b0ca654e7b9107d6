/*
 * Stand-in for the AMap SDK's exception (com.amap.api.maps.AMapException and the unchecked wrapper
 * of a RemoteException): one unchecked exception with the error message the SDK reports.
 */
package com.amap.api.maps.model;

public final class AMapException extends RuntimeException {

	public AMapException(Throwable cause) {
		super(cause);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
