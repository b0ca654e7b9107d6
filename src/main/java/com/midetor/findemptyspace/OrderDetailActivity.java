/*
 * Shows and manages one order, identified by the "id" extra, which defaults to 0. loadOrderDetail
 * checks the network first and shows a retry dialog when offline. Otherwise it fetches the detail
 * with the order id and the device UUID, and OrderDetailCallback handles the reply. The cancel and
 * delete buttons post the same parameters to their own URLs, each with its own callback. The dial
 * view asks for confirmation before CallHotelAction runs.
 */
package com.midetor.findemptyspace;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Order;
import com.midetor.findemptyspace.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * One order, opened with its "id" extra: number, status, hotel and times, with cancel, delete and
 * a call to the hotel. Cancelling or deleting here sets result 1003.
 */
public class OrderDetailActivity extends BaseShareActivity implements View.OnClickListener {

	/**
	 * Starts as null, and the dial click reads the hotel phone from it, so that click relies on a
	 * loaded order.
	 */
	Order order = null;
	User user = null;
	private long orderId = 0;

	TextView orderNumView = null;
	TextView orderStatusView = null;
	TextView hotelNameView = null;
	TextView busLinesView = null;
	TextView roomTypeView = null;
	TextView priceView = null;
	TextView dateView = null;
	TextView roomLeftTimeView = null;
	TextView dialToHotelView = null;
	ImageView scannerImageView = null;
	Button deleteOrderButton = null;
	private Button cancelOrderButton = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_order_detail);
		user = app.getLoginUser();

		orderNumView = (TextView) findView(R.id.order_detail_number);
		orderStatusView = (TextView) findView(R.id.order_detail_status);
		hotelNameView = (TextView) findView(R.id.order_detail_hotel);
		busLinesView = (TextView) findView(R.id.order_detail_buslines);
		roomTypeView = (TextView) findView(R.id.order_detail_room_type);
		priceView = (TextView) findView(R.id.order_detail_price);
		dateView = (TextView) findView(R.id.order_detail_date);
		roomLeftTimeView = (TextView) findView(R.id.order_detail_left_time);
		dialToHotelView = (TextView) findView(R.id.order_detail_dial);
		scannerImageView = (ImageView) findView(R.id.order_detail_scanner);
		deleteOrderButton = (Button) findView(R.id.order_detail_delete);
		cancelOrderButton = (Button) findView(R.id.order_detail_cancel);

		dialToHotelView.setOnClickListener(this);
		deleteOrderButton.setOnClickListener(this);
		cancelOrderButton.setOnClickListener(this);

		// Without an id extra the order id is 0, and it is still sent, as "0".
		orderId = getIntent().getLongExtra("id", 0);
		loadOrderDetail();
	}

	/* 加载订单详情，回调到OrderDetailCallback中；没有网络时提示重试 */
	final void loadOrderDetail() {
		// When offline, no request is made, and the dialog carries OrderDetailReloadCallback
		// instead.
		if (!com.amap.api.util.common.AppUtils.isNetworkConnected(this)) {
			MessageDialog.showMessage(this, "请打开网络连接后重试！", new OrderDetailReloadCallback(this));
			return;
		}
		HttpTask task = new HttpTask(this);
		task.setCallback(new OrderDetailCallback(this, task));
		task.execute(FESCore.getOrderDetailUrl(), "get", orderParams());
	}

	/**
	 * Goes through the same network check as the first load.
	 */
	final void reloadOrderDetail() {
		loadOrderDetail();
	}

	/**
	 * Each call builds a new map: the id as a decimal string (42 becomes "42") and this device's
	 * UUID.
	 */
	private Map<String, String> orderParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(orderId));
		params.put("uuid", app.getDeviceUuid());
		return params;
	}

	@Override
	public void onClick(View v) {
		HttpTask task;
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			super.closeActivity();
			break;
		case R.id.order_detail_dial:
			// 点击拨打前台电话需要确认
			MessageDialog.showConfirm(this, "拨打酒店电话 " + order.getHotelPhone() + " ？",
					new CallHotelAction(this));
			break;
		case R.id.order_detail_cancel:
			// The reply is shown in a dialog and the detail reloads with the new status.
			task = new HttpTask(this);
			task.setCallback(new OrderDetailCancelCallback(this, task));
			task.execute(FESCore.getCancelOrderUrl(), "post", orderParams());
			break;
		case R.id.order_detail_delete:
			// On success the screen closes with result 1003.
			task = new HttpTask(this);
			task.setCallback(new OrderDetailDeleteCallback(this));
			task.execute(FESCore.getDeleteOrderUrl(), "post", orderParams());
			break;
		}
	}
}
