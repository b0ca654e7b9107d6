/*
 * Passes a dialog confirmation on to another callback and does nothing when that callback is null.
 * UpdateCheckCallback uses it as the decline action of its update prompt.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class ForwardingCallback implements DialogCallback {
    ForwardingCallback(DialogCallback _callback) {
    	callback = _callback;
    }

    private final DialogCallback callback;
    
	@Override
	public final void onConfirm() {
    	if (callback != null) {
    		callback.onConfirm();
    	}
	}
}
