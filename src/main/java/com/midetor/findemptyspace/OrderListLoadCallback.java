/*
 * Fills the order list screen from the load reply. It rebuilds the activity's orderItems from the
 * JSONArray data, installs a fresh adapter and stops the pull-to-refresh indicator. Null data
 * shows the empty view. An unparseable reply closes the screen, and an exception cancels the
 * request task.
 */
package com.midetor.findemptyspace;

import android.view.View;

import com.weltetro.network.HttpTask;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.data.OrderAdapter;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.OrderItem;

import org.json.JSONArray;

final class OrderListLoadCallback implements ResultCallback {
	/**
	 * Cancelled when handling the reply throws.
	 */
	private final HttpTask task;
	private OrderListActivity activity;

	OrderListLoadCallback(OrderListActivity _activity,HttpTask _task) {
		activity = _activity;
		task = _task;
	}

	@Override
	public final void onResult(Object v) {
		// A null result does nothing.
		if (v != null) {
			String result = v.toString();
			ApiResponse response = ApiResponse.fromJsonString(result);

			if (response != null) {
				try {
					if (response.getData() != null) {
						JSONArray array = (JSONArray) response.getData();
						// Cleared before refilling so that repeated loads do not duplicate orders.
						activity.orderItems.clear();
						for (int i = 0; i < array.length(); i++) {
							OrderItem item = OrderItem.fromJson(array
									.getJSONObject(i));
							activity.orderItems.add(item);
						}
						// An empty array shows the empty view but still installs an adapter below.
						if (activity.orderItems.size() == 0) {
							activity.emptyOrderView.setVisibility(View.VISIBLE);
						}
						// A new adapter is built on each load and set on the list after the
						// refresh indicator is stopped.
						activity.orderAdapter = new OrderAdapter(activity,
								activity.orderItems);
						activity.orderAdapter.notifyDataSetChanged();
						activity.orderListView.onRefreshComplete();
						activity.orderListView
								.setAdapter(activity.orderAdapter);
					} else {
						// Null data is treated as having no orders.
						activity.showMessage("暂无订单！");
						activity.emptyOrderView.setVisibility(View.VISIBLE);
						activity.orderListView.onRefreshComplete();
					}
					return;
				} catch (Exception ex) {
					// Any exception, such as data that is not a JSONArray or an item that fails to
					// parse, cancels the task.
					task.cancel(true);
					return;
				}
			} else {
				try {
					activity.showMessage("服务器没有返回任何数据，请联系管理员！");
					// A reply that cannot be parsed closes the order list screen.
					activity.closeActivity();
					return;
				} catch (Exception ex) {
					task.cancel(true);
					return;
				}
			}
		}
	}

	@Override
	public final void onResult(String msg) {
		activity.showMessage(msg);
		// The String overload also stops the refresh indicator so the pull gesture ends.
		activity.orderListView.onRefreshComplete();
	}
}
