/*
 * Handles the registration reply. Every parsed reply shows its server message, and a success
 * closes the register screen. A null or unreadable result shows a resource error instead.
 */
package com.midetor.findemptyspace;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class RegisterCallback implements ResultCallback {
	private UserRegisterActivity activity;
	
	RegisterCallback(UserRegisterActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onResult(Object resultObj) {
		ApiResponse response = null;
		if (resultObj != null) {
			response = ApiResponse.fromJsonString(resultObj.toString());
			if (response != null) {
				activity.showMessage(response.getMessage());
				if (response.getSuccess()) {
					activity.finish();
				}
				return;
			}
		}
		// Reached when the result is null or cannot be parsed.
		activity.showMessageById(R.string.error_submit_cause_error);
	}

	@Override
	public final void onResult(String msg) {
		activity.showMessage(msg);
	}

}
