/*
 * Screen for booking a room. It reads the room, price, count and hotel details from the starting
 * intent, shows the latest arrival time and offers a spinner of one or two rooms whose choice
 * updates the shown total. On submit it checks the room choice, name and mobile number, then posts
 * the order through an HttpTask whose reply goes to SubmitOrderCallback. The left title button
 * cancels and the right one offers to call the hotel number passed in the intent.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Option;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitOrderActivity extends BaseShareActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/* 此次预定房间Id,类型,名称,价格等 */
	private long roomId = 0;
	private String roomName = "";
	private long hotelId = 0;
	private double price = 0;
	private int roomCount = 0;
	private boolean isActivityRoom = false;
	/* 从Intent传来的电话 */
	String phone = "";

	private TextView roomTypeText = null;
	private TextView moneyText = null;
	private TextView lastTimeText = null;
	private TextView roomSetText = null;

	private EditText personNameEdit = null;
	private EditText mobileEdit = null;
	private Spinner roomNumSpinner = null;

	private Button submitButton = null;
	private TextView noticeText = null;

	private FrameLayout activityLayout = null;

	/* 从Intent传入来的参数 */
	private void initFromIntent() {
		// Must run after onCreate has looked up the views, because it writes to them. A missing or
		// zero id shows a toast and finishes before any view or the spinner is set.
		Intent intent = getIntent();
		roomId = intent.getLongExtra("id", 0);
		if (roomId == 0) {
			com.amap.api.util.common.AppUtils.showToastRes(this, R.string.tip_can_not_find_this_room);
			finish();
			return;
		}
		roomName = intent.getStringExtra("name");
		price = intent.getDoubleExtra("price", 0);
		hotelId = intent.getLongExtra("hotelID", 0);
		roomCount = intent.getIntExtra("count", 0);
		String roomSet = intent.getStringExtra("roomSet");
		isActivityRoom = intent.getBooleanExtra("isEvents", false);
		phone = intent.getStringExtra("phone");

		/* 设置 房型,价格,房间设施等 */
		roomTypeText.setText(roomName);
		// The unit price is cut to an int for display, so 199.5 shows 199, until a spinner
		// selection replaces it with the total.
		moneyText.setText("￥" + String.valueOf((int) price));
		roomSetText.setText("房间设施：" + roomSet);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The latest arrival time is now plus 12 hours for an event room and now plus 2 hours
		// otherwise; this text is later sent as ArrivedTime.
		if (this.isActivityRoom) {
			activityLayout.setVisibility(View.VISIBLE);
			// 活动房设定保留时间为12小时
			noticeText.setText("此房间是活动房，保留时间12小时，请您尽快入住！");
			c.add(Calendar.HOUR_OF_DAY, 12);
		} else {
			activityLayout.setVisibility(View.GONE);
			c.add(Calendar.HOUR_OF_DAY, 2);
		}
		String lastTime = format.format(c.getTime());
		List<Option> options = new ArrayList<Option>();
		// 进入页面时，同时设置预定时间
		lastTimeText.setText(lastTime);
		/* 可能的预定数量，最多2间 */
		int maxRoomCount = roomCount >= 2 ? 2 : roomCount;
		// Gives at most two options: a count of 5 gives 1 and 2, a count of 1 gives only 1, and 0
		// or less gives none, which leaves the spinner empty.
		for (int i = 1; i <= maxRoomCount; i++) {
			options.add(new Option(i, String.valueOf(i) + "间"));
		}
		ArrayAdapter<Option> adapter = new ArrayAdapter<Option>(this,
				android.R.layout.simple_spinner_item, options);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		roomNumSpinner.setAdapter(adapter);
		// 在其中一个Spinner选中时触发监听，然后改变显示的金额
		roomNumSpinner.setOnItemSelectedListener(this);

	}

	@Override
	final void initViews() {
		setContentView(R.layout.activity_submit_order);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setRightClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.setTitleResource(R.string.title_bar_submit_order);
		super.setRightButtonBackground(R.drawable.telephone);
		super.setRightButtonSize(new Point(40, 40));

		roomTypeText = (TextView) findView(R.id.room_detail_room_type);
		roomNumSpinner = (Spinner) findView(R.id.room_detail_room_num);
		moneyText = (TextView) findView(R.id.room_detail_money);
		submitButton = (Button) findView(R.id.room_detail_submit);
		lastTimeText = (TextView) findView(R.id.room_detail_last_time);

		personNameEdit = (EditText) findView(R.id.textForPerson);
		mobileEdit = (EditText) findView(R.id.textForMobile);
		roomSetText = (TextView) findView(R.id.textViewForRoomset);
		noticeText = (TextView) findView(R.id.text_submitorder_order_notice);
		activityLayout = (FrameLayout) findView(R.id.activity);

		submitButton.setOnClickListener(this);
		initFromIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 提交订单 */
		case R.id.room_detail_submit:
			// The Option value is the number of rooms chosen, either 1 or 2. A count of 0 leaves
			// the spinner empty: there is no room to book.
			if (roomNumSpinner.getSelectedItem() == null) {
				com.amap.api.util.common.AppUtils.showToast(this, "该房型已无空房！");
				break;
			}
			int orderCount = ((Option) roomNumSpinner.getSelectedItem()).getValue();
			// The checks run in this order, and each failure marks its field and stops, so only
			// the first problem is reported per tap.
			if (this.personNameEdit.getText().toString().equals("")) {
				personNameEdit.setError(getResources().getString(
						R.string.error_name_requried));
				break;
			}
			if (this.mobileEdit.getText().toString().equals("")) {
				this.mobileEdit.setError(getResources().getString(
						R.string.error_phone_requried));
				break;
			}
			if (!com.amap.api.util.common.AppUtils.isMobileNumber(this.mobileEdit.getText().toString())) {
				this.mobileEdit.setError(getResources().getString(
						R.string.error_mobile_number_incorrect));
				break;
			}
			// 酒店id,房间类型,房间数量,总价,到店时间,用户姓名,手机,设备UUID，作为参数异步提交到后台中去
			int totalPrice = (int) (orderCount * this.price);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("HotelID", this.hotelId);
			params.put("RoomType", this.roomId);
			params.put("RoomCount", orderCount);
			params.put("Price", totalPrice);
			// ArrivedTime is the latest arrival time computed on entry, not the time of
			// submission.
			params.put("ArrivedTime", this.lastTimeText.getText().toString());
			params.put("UserName", this.personNameEdit.getText().toString());
			params.put("UserPhone", this.mobileEdit.getText().toString());
			params.put("UUID", app.getDeviceUuid());
			// 发送网络请求,回调到SubmitOrderCallback中
			HttpTask task = new HttpTask(this);
			task.setCallback(new SubmitOrderCallback(this));
			String url = FESCore.getSubmitOrderUrl();
			task.execute(url, "post", params);
			break;
		case R.id.btnForTitleBarLeft:
			// The left title button closes the screen with RESULT_CANCELED and sends nothing.
			super.finishWithResult(RESULT_CANCELED);
			break;
		case R.id.btnForTitleBarRight:
			// The number comes from the intent extra and is checked before the confirm dialog
			// opens, so the dialog never offers a number that fails isInvalidPhoneNumber.
			if (com.amap.api.util.common.AppUtils.isInvalidPhoneNumber(this.phone)) {
				com.amap.api.util.common.AppUtils.showToast(this, "错误的电话号码格式，无法拨打！");
			} else {
				// 点击拨打前台电话需要确认
				MessageDialog.showConfirm(this, "拨打酒店电话 " + phone + " ？",
						new CallHotelPhoneCallback(this));
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the selected Option's value, so the shown total matches what onClick sends for the
		// same choice.
		int num = ((Option) this.roomNumSpinner.getSelectedItem()).getValue();
		// 根据选择的房间数量修改显示的金额
		int totalPrice = (int) (num * this.price);
		this.moneyText.setText("￥" + String.valueOf(totalPrice));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
