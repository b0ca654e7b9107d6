/*
 * Sends the delete request for the confirmed order by passing its id and FESCore's delete URL to
 * the list screen's requestOrderAction.
 */
package com.midetor.findemptyspace;

import android.content.DialogInterface;

import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.OrderItem;

final class DeleteOrderConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	private final OrderItem orderInfo;
	private DeleteOrderClickListener parent;
	DeleteOrderConfirmListener(DeleteOrderClickListener _parent, OrderItem _orderInfo) {
		parent = _parent;
		orderInfo = _orderInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs from the yes button of the confirmation dialog. The dialog and which arguments are
		// not used.
		parent.activity.requestOrderAction(orderInfo.getId(),FESCore.getDeleteOrderUrl());
	}
}
