/*
 * Handles the feedback-submit response. A failed response shows the server's message and leaves
 * the screen open. Any other non-null response shows either a thank-you or a "server returned
 * nothing" notice and then closes the screen. Null data does nothing.
 */
package com.midetor.findemptyspace;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class FeedbackSubmitCallback implements ResultCallback {
	
	private FeedbackActivity activity;

	FeedbackSubmitCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		if (data != null) {
			String respData = data.toString();
			ApiResponse apiResponse = ApiResponse.fromJsonString(respData);
			if (apiResponse != null && !apiResponse.getSuccess()) {
				// The screen stays open with the feedback, so it can be sent again.
				activity.showMessage(apiResponse.getMessage());
				return;
			}
			if (apiResponse != null) {
				activity.showMessage("您的反馈已提交，谢谢您的参与！");
			}else {
				activity.showMessage("服务器未返回任何数据，请联系管理员！");
			}
			activity.finish();
		}
	}

	@Override
	public final void onResult(String message) {
		// Receives an error message from the request layer and shows it.
		activity.showMessage(message);
	}
}
