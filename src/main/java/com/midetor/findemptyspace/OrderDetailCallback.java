/*
 * Handles the HTTP reply for one order's details. It parses the reply into an ApiResponse and an
 * Order, stores the order on OrderDetailActivity and fills the activity's views. A missing
 * response finishes the activity as cancelled, while empty data or an unparsable order only shows
 * a message. The order status then decides whether the delete button and scanner icon are visible.
 */
package com.midetor.findemptyspace;

import android.app.Activity;
import android.view.View;

import com.weltetro.network.HttpTask;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.Order;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

final class OrderDetailCallback implements ResultCallback {

	private OrderDetailActivity activity;
	private final HttpTask task;

	OrderDetailCallback(OrderDetailActivity host, HttpTask task) {
		this.activity = host;
		this.task = task;
	}

	@Override
	public final void onResult(String content) {

	}

	@Override
	public final void onResult(Object result) {
		// A null result ends here, with no message and no view changes.
		if (null == result)
			return;

		String data = result.toString();
		ApiResponse resp = ApiResponse.fromJsonString(data);

		try {
			if (null == resp) {
				activity.showMessage("服务器没有返回任何数据，请联系管理员！");
				activity.finishWithResult(Activity.RESULT_CANCELED);
				return;
			} else {
				if (null != resp.getData()) {
					JSONObject order = (JSONObject) resp.getData();
					activity.order = Order.fromJson(order);

					if (null != activity.order) {
						// 订单详情JSON解析成功
						activity.orderNumView.setText(activity.order.getOrderNumber());
						activity.orderStatusView.setText(activity.order.getOrderStatus());
						activity.hotelNameView.setText(activity.order.getHotelName());
						activity.busLinesView.setText(activity.order.getBuslines());							
						activity.roomTypeView.setText(activity.order.getRoomType());
						activity.priceView.setText("￥" + String.valueOf(activity.order.getPrice()));
						// 下单时间
						activity.dateView.setText(activity.order.getOrderDate());
						// 到店时间加2小时
						String arrivalTime = activity.order.getArrivalTime();
						// The shown retention time is the arrival time plus two hours, in the same
						// pattern. For example, an arrival at 22:30:00 shows 00:30:00 of the next
						// day.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = format.parse(arrivalTime);
						Calendar c = Calendar.getInstance();
						c.setTime(date);
						c.add(Calendar.HOUR, 2);
						String time = format.format(c.getTime());
						activity.roomLeftTimeView.setText(time);

						activity.dialToHotelView.setText("前台电话：" + activity.order.getHotelPhone());

						// 根据订单状态显示删除按钮和扫描图标
						// 如果是 已取消，已离店，已超时，则不显示可扫描提示
						if (null != activity.user) {
							// Visibility changes only when a user is logged in. Cancelled,
							// checked-out and timed-out orders show delete and hide the scanner. A
							// not-checked-in order shows delete and leaves the scanner as it was,
							// and every other status hides delete.
							if (activity.order.getOrderStatus().equals("已取消") || activity.order.getOrderStatus().equals("已离店") || activity.order.getOrderStatus().equals("已超时")) {
								activity.deleteOrderButton.setVisibility(View.VISIBLE);
								activity.scannerImageView.setVisibility(View.GONE);
							} else if (activity.order.getOrderStatus().equals("未入住")) {
								activity.deleteOrderButton.setVisibility(View.VISIBLE);
							} else {
								activity.deleteOrderButton.setVisibility(View.GONE);
							}
						}
					} else {
						// 订单信息为空
						activity.showMessage("订单详情JSON解析失败，请联系管理员！");
					}
				} else {
					// 服务器返回了空的订单信息
					activity.showMessageById(R.string.error_order_detail_no_this_order);
				}
			}
		} catch (Exception ex) {
			// Any exception in the block, such as a ParseException when the arrival time does not
			// match the pattern, cancels the HTTP task and keeps whatever views were already
			// filled.
			task.cancel(true);
		}
	}
}
