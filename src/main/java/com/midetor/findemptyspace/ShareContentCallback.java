/*
 * Builds and opens the one-key share panel once the share text arrives. The title comes from the
 * activity, the message text comes from the server, and the link is the URL given to the
 * constructor. Null or unparsable responses open nothing.
 */
package com.midetor.findemptyspace;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class ShareContentCallback implements ResultCallback {

	private BaseShareActivity activity;
	private final String url;

	ShareContentCallback(BaseShareActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onResult(Object data) {
		if (data != null) {
			String respData = data.toString();
			ApiResponse apiResponse = ApiResponse.fromJsonString(respData);
			if (apiResponse != null) {

				String shareTitle = activity.shareTitle;
				String shareText = apiResponse.getMessage();
				String shareSite = activity.siteUrl;
				OnekeyShare oks = new OnekeyShare();
				// notification icon
				oks.setNotification(R.drawable.ic_launcher, shareTitle);
				// address
				oks.setAddress("admin@hotelapp.example");
				// share title
				oks.setTitle(shareTitle);
				// share text
				oks.setText(shareText);
				// link url
				oks.setUrl(url);
				// website name
				oks.setSite(shareTitle);
				// website url
				oks.setSiteUrl(url);
				// uncheck silent
				oks.setSilent(false);
				// show share dialog
				oks.show(activity);
			}
		}
	}

	@Override
	public final void onResult(String message) {

	}

}
