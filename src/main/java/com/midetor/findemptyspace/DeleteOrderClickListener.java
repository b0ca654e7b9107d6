/*
 * Turns a choice in a first dialog into a second yes/no confirmation before an order is deleted.
 * Only the yes button acts, handing the order to DeleteOrderConfirmListener.
 */
package com.midetor.findemptyspace;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midetor.findemptyspace.model.OrderItem;

final class DeleteOrderClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final OrderItem orderInfo;
	/**
	 * Package-private so the confirm listener can call requestOrderAction on it.
	 */
	final OrderListActivity activity;
	DeleteOrderClickListener(OrderListActivity _activity, OrderItem _orderInfo) {
		activity = _activity;
		orderInfo = _orderInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored. The no button has no listener, so it only closes the
		// dialog.
		new AlertDialog.Builder(activity)
		.setTitle("有空特价房")
		.setMessage("确定要删除这条订单吗？")
		.setPositiveButton("是", new DeleteOrderConfirmListener(this,
				orderInfo))
		.setNegativeButton("否", null).show();
	}
}
