/*
 * Shows the device's orders in a pull-to-refresh list, loaded from the server by the device UUID.
 * onCreate sets up the title bar and the list's tap, long-press and refresh listeners, then starts
 * the first load. loadMyOrders and requestOrderAction each send one HttpTask, and the callback
 * they pass receives this activity. A tap opens OrderDetailActivity for that order's id. A long
 * press shows a dialog whose cancel and delete buttons receive the chosen item. Rows are read from
 * orderItems at position minus one, so that list must match the rows that follow the header.
 */
package com.midetor.findemptyspace;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.data.OrderAdapter;
import com.midetor.findemptyspace.model.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's orders, with pull to refresh. A tap opens the order's detail, a long press offers to
 * cancel or delete it.
 */
public class OrderListActivity extends BaseShareActivity implements View.OnClickListener, OnItemClickListener, OnItemLongClickListener {

	/**
	 * Raw list that the tap and long-press handlers read and cast to OrderItem, in row order.
	 */
	List orderItems = new ArrayList();
	OrderAdapter orderAdapter = null;
	PullToRefreshListView orderListView = null;
	TextView emptyOrderView = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left title button reports to onClick, which closes the screen with RESULT_CANCELED.
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_order_list);

		emptyOrderView = (TextView) findView(R.id.order_list_empty);
		orderListView = (PullToRefreshListView) findView(R.id.order_list);
		orderListView.setOnItemClickListener(this);
		// The long-press listener goes on the inner ListView returned by getRefreshableView.
		orderListView.getRefreshableView().setOnItemLongClickListener(this);
		orderListView.setOnRefreshListener(new OrderListRefreshListener(this));
		loadMyOrders();
	}

	/* 加载本机的订单，回调到OrderListLoadCallback中 */
	final void loadMyOrders() {
		// The empty view is hidden at the start of every load, refreshes included.
		emptyOrderView.setVisibility(View.GONE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", app.getDeviceUuid());
		// false means no progress dialog during this load.
		HttpTask task = new HttpTask(this, false);
		// This callback gets the task as well as the activity.
		task.setCallback(new OrderListLoadCallback(this, task));
		task.execute(FESCore.getMyOrderUrl(), "get", params);
	}

	/* 取消或删除订单，url决定是哪一种，结果回调到CancelOrderResultCallback中 */
	final void requestOrderAction(long id, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("uuid", app.getDeviceUuid());
		// The one-argument constructor shows a progress dialog, and cancelling that dialog cancels
		// the request.
		HttpTask task = new HttpTask(this);
		task.setCallback(new OrderActionResultCallback(this));
		task.execute(url, "post", params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnForTitleBarLeft) {
			super.finishWithResult(RESULT_CANCELED);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The offset of 1 skips the pull-to-refresh header row.
		OrderItem item = (OrderItem) orderItems.get(position - 1);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("id", item.getId());
		// Started for a result with request code 1003; onActivityResult checks the result code,
		// not the request code.
		startActivityForResult(intent, 1003);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same header offset as onItemClick, so position 1 is orderItems[0].
		OrderItem item = (OrderItem) orderItems.get(position - 1);
		new AlertDialog.Builder(this)
		.setTitle("有空特价房")
		.setMessage("订单号：" + item.getOrderNumber())
		.setPositiveButton("取消订单", new CancelOrderClickListener(this, item))
		.setNeutralButton("删除订单", new DeleteOrderClickListener(this, item))
		.setNegativeButton("返回", null).show();
		// Returning true consumes the long press.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1003 from the detail screen means the order was cancelled or deleted there.
		if (1003 == resultCode) {
			loadMyOrders();
		}
		// The superclass still receives every result, reloaded or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
