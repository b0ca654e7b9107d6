/*
 * On confirming the purchase success dialog, calls the optional buy success listener and sets
 * buying, so later success replies show no dialog until the next buy tap.
 */
package com.midetor.findemptyspace.data;

import android.content.DialogInterface;

final class BuyConfirmListener implements DialogInterface.OnClickListener {
	private BuyResultCallback buyCallback;

	BuyConfirmListener(BuyResultCallback buyCallback) {
		this.buyCallback = buyCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.buyCallback.adapter.buySuccessListener != null) {
			this.buyCallback.adapter.buySuccessListener.onConfirm();
		}
		this.buyCallback.adapter.buying = true;
	}
}
