/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the social sharing SDK, not served by any
 * package registry). There is no SDK to start or stop; sharing goes through OnekeyShare's Android share
 * intent.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
