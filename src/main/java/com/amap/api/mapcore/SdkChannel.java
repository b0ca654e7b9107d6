/*
 * Four distribution channel constants; MapConstants uses PUBLIC as the default.
 */
package com.amap.api.mapcore;

public enum SdkChannel {
	PUBLIC, ALIBABA, CHELIANWAGN, U116114
}
