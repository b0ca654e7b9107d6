/*
 * Robolectric tests for booking rooms, calling a hotel, showing, cancelling and deleting orders,
 * listing a device's orders and checking in by scanning an order's QR code, all against the shared
 * test server. Dialogs, clicks and toasts take effect asynchronously, so the helpers find a
 * showing dialog by its message, press a button and poll for toasts. order books straight at the
 * server so the detail, list and scan tests start from a known order, and roomCount reads the
 * server's stock so each test can check how bookings and cancellations move it. Orders are keyed
 * to the device UUID, so setting a new Android ID starts with an empty list.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Hotel;
import com.midetor.findemptyspace.model.OrderItem;
import com.midetor.findemptyspace.model.Room;
import com.midetor.findemptyspace.model.User;
import com.weltetro.network.HttpTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Booking, calling the hotel, order detail, my orders and the order QR code. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTest {

	private static MainApplication app() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for a showing (non-progress) dialog whose message holds the text. */
	private static AlertDialog dialog(String part) {
		// A one-slot array lets the lambda hand back the dialog it found.
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			// Every poll scans all shown dialogs, and if several match, the last one in the list
			// wins; ProgressDialog is itself an AlertDialog, so it is excluded by name.
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog) && shown.isShowing()
						&& String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains(part)) {
					found[0] = (AlertDialog) shown;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Presses the dialog's button; the dialog hands the click on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// A condition that is already true still waits once, so the click's follow-up work has run
		// when press returns.
		waitFor(() -> true);
	}

	private static void toast(String text) {
		// Waits until the latest toast matches the text exactly.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int roomCount(int hotel, int room) throws Exception {
		// Reads RoomCount of the room at the given index in the Rooms array of the hotel's server
		// record.
		return server.hotel(hotel).getJSONArray("Rooms").getJSONObject(room).getInt("RoomCount");
	}

	/** Books room 11 of hotel 1 for this device straight at the server; returns the order id. */
	private static long order() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("HotelID", 1);
		params.put("RoomType", 11);
		params.put("RoomCount", 1);
		params.put("Price", 199);
		params.put("ArrivedTime", "2024-01-01 18:00:00");
		params.put("UserName", "张三");
		params.put("UserPhone", "13800000000");
		// The order is tied to this device's UUID, the same key the app uses to find its orders.
		params.put("UUID", app().getDeviceUuid());
		String reply = HttpTask.send(FESCore.getSubmitOrderUrl(), "post", params, 5000);
		// The reply is JSON whose data object holds the new OrderId.
		return new JSONObject(reply).getJSONObject("data").getLong("OrderId");
	}

	private static Intent room(long id, String phone, int count, boolean events) {
		// Booking intent for a room of hotel 2 at 159; count is how many rooms are still free,
		// events marks an activity room, and phone is what the call button dials.
		return new Intent(app(), SubmitOrderActivity.class).putExtra("id", id).putExtra("name", "特价大床房")
				.putExtra("price", 159.0).putExtra("hotelID", 2L).putExtra("count", count)
				.putExtra("roomSet", "无早").putExtra("isEvents", events).putExtra("phone", phone);
	}

	private static long hoursAhead(SubmitOrderActivity submit) throws Exception {
		// Parses the shown latest arrival time and rounds its distance from now to whole hours: a
		// deadline 7200000 ms ahead gives 7200000 / 3600000 = 2.
		long deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(submit, R.id.room_detail_last_time)).getTime();
		return Math.round((deadline - System.currentTimeMillis()) / 3600000.0);
	}

	@Test
	public void bookingARoomCreatesTheOrder() throws Exception {
		HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, new Intent(app(), HotelActivity.class)
				.putExtra("hotelId", 1L).putExtra("hotelName", "如家快捷酒店(西单店)")).setup().get();
		waitFor(() -> hotel.roomAdapter != null);
		// Stock of hotel 1's first room before booking, so the drop can be checked.
		int left = roomCount(1, 0);
		hotel.roomListView.performItemClick(null, 0, 0);
		Intent book = shadowOf(hotel).getNextStartedActivity();
		SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, book).setup().get();
		assertEquals("标准间", text(submit, R.id.room_detail_room_type));
		assertEquals("￥199", text(submit, R.id.room_detail_money));
		// An ordinary room is held 2 hours ahead.
		assertEquals(2, hoursAhead(submit));
		Spinner count = (Spinner) submit.findViewById(R.id.room_detail_room_num);
		// Position 1 means two rooms, doubling the 199 price to 398.
		count.setSelection(1);
		waitFor(() -> text(submit, R.id.room_detail_money).equals("￥398"));

		EditText name = (EditText) submit.findViewById(R.id.textForPerson);
		EditText mobile = (EditText) submit.findViewById(R.id.textForMobile);
		View ok = submit.findViewById(R.id.room_detail_submit);
		// Each click is refused until the field it checks is valid: name first, then an empty
		// phone, then a malformed one.
		ok.performClick();
		assertEquals("请输入入住人姓名", String.valueOf(name.getError()));
		name.setText("张三");
		ok.performClick();
		assertEquals("请输入手机号码", String.valueOf(mobile.getError()));
		mobile.setText("12345");
		ok.performClick();
		assertEquals("手机号码格式不正确", String.valueOf(mobile.getError()));
		mobile.setText("13800000000");
		ok.performClick();
		press(dialog("恭喜你，抢房成功！"), DialogInterface.BUTTON_POSITIVE);
		// Two rooms were booked, so the stock fell by 2.
		assertEquals(left - 2, roomCount(1, 0));
		Intent detail = shadowOf(submit).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getLongExtra("id", 0) > 0);
		// The booking screen opens the order's detail and sets result 1002.
		assertEquals(1002, shadowOf(submit).getResultCode());
		// Back in the hotel, result 1002 passes up to the hotel list and reloads the rooms.
		shadowOf(hotel).receiveResult(book, 1002, null);
		assertEquals(1002, shadowOf(hotel).getResultCode());
		waitFor(() -> hotel.rooms.size() == 2 && ((Room) hotel.rooms.get(0)).getRoomCount() == left - 2);
		// Both back and the left title button keep result 1002 for the hotel list.
		hotel.onBackPressed();
		hotel.findViewById(R.id.btnForTitleBarLeft).performClick();
		assertEquals(1002, shadowOf(hotel).getResultCode());

		// The activity room is held 12 hours; its last room booked, "back" closes with 1002 and
		// the next booking gets the server's refusal.
		SubmitOrderActivity event = Robolectric.buildActivity(SubmitOrderActivity.class, room(21, "01065005678", 1, true)).setup().get();
		// An activity room is held 12 hours ahead instead of 2.
		assertEquals(12, hoursAhead(event));
		((EditText) event.findViewById(R.id.textForPerson)).setText("李四");
		((EditText) event.findViewById(R.id.textForMobile)).setText("13900000000");
		event.findViewById(R.id.room_detail_submit).performClick();
		// Declining to view the order still closes the screen with 1002.
		press(dialog("是否查看订单"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1002, shadowOf(event).getResultCode());
		assertTrue(event.isFinishing());
		SubmitOrderActivity late = Robolectric.buildActivity(SubmitOrderActivity.class, room(21, "01065005678", 1, true)).setup().get();
		((EditText) late.findViewById(R.id.textForPerson)).setText("王五");
		((EditText) late.findViewById(R.id.textForMobile)).setText("13700000000");
		late.findViewById(R.id.room_detail_submit).performClick();
		// The room went with the previous booking, so the server refuses and the screen shows a
		// toast.
		toast("房间已经被抢光了，请选择其他房型！");
		// With no room left there is no count to choose.
		SubmitOrderActivity none = Robolectric.buildActivity(SubmitOrderActivity.class, room(21, "01065005678", 0, true)).setup().get();
		// With a count of 0, submitting is refused on the screen before any request is sent.
		none.findViewById(R.id.room_detail_submit).performClick();
		assertEquals("该房型已无空房！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingScreenCallsTheHotel() {
		SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, room(22, "01065005678", 3, false)).setup().get();
		submit.findViewById(R.id.btnForTitleBarRight).performClick();
		// Confirming starts ACTION_CALL with a tel: URI of the hotel's number.
		press(dialog("拨打酒店电话 01065005678 ？"), DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(submit).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01065005678", call.getDataString());

		// A phone value that is not digits gets a toast and no call dialog.
		SubmitOrderActivity bad = Robolectric.buildActivity(SubmitOrderActivity.class, room(22, "前台", 3, false)).setup().get();
		bad.findViewById(R.id.btnForTitleBarRight).performClick();
		assertEquals("错误的电话号码格式，无法拨打！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailShowsTheOrderAndActsOnIt() throws Exception {
		User user = new User();
		user.setId(7);
		user.setAccount("13800000000");
		user.setName("张三");
		user.setPhone("13800000000");
		// Saving a user before the detail screen opens.
		app().saveUser(user);
		int left = roomCount(1, 0);
		// The order is booked against the device, and it takes one room from stock until
		// cancelled.
		long id = order();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app(), OrderDetailActivity.class).putExtra("id", id)).setup().get();
		waitFor(() -> detail.order != null);
		// The shown number ends in the id padded to four digits, so id 7 would end in 0007.
		assertTrue(text(detail, R.id.order_detail_number).endsWith(String.format("%04d", id)));
		assertEquals("未入住", text(detail, R.id.order_detail_status));
		assertEquals("如家快捷酒店(西单店)", text(detail, R.id.order_detail_hotel));
		assertEquals("地铁1号线西单站A口步行300米", text(detail, R.id.order_detail_buslines));
		assertEquals("标准间", text(detail, R.id.order_detail_room_type));
		assertEquals("￥199.0", text(detail, R.id.order_detail_price));
		assertTrue(text(detail, R.id.order_detail_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Latest arrival is shown two hours after the booked 18:00.
		assertEquals("2024-01-01 20:00:00", text(detail, R.id.order_detail_left_time));
		assertEquals("前台电话：01066001234", text(detail, R.id.order_detail_dial));
		assertEquals(View.VISIBLE, detail.deleteOrderButton.getVisibility());
		assertEquals(View.VISIBLE, detail.scannerImageView.getVisibility());

		detail.dialToHotelView.performClick();
		press(dialog("拨打酒店电话 01066001234 ？"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:01066001234", shadowOf(detail).getNextStartedActivity().getDataString());

		// Cancelling returns the room to stock and sets result 1003; the QR image hides while
		// delete stays.
		detail.findViewById(R.id.order_detail_cancel).performClick();
		dialog("订单已取消！");
		waitFor(() -> text(detail, R.id.order_detail_status).equals("已取消"));
		assertEquals(left, roomCount(1, 0));
		assertEquals(1003, shadowOf(detail).getResultCode());
		assertEquals(View.VISIBLE, detail.deleteOrderButton.getVisibility());
		assertEquals(View.GONE, detail.scannerImageView.getVisibility());
		detail.findViewById(R.id.btnForTitleBarLeft).performClick();
		// The left title button closes the screen and keeps result 1003.
		assertTrue(detail.isFinishing());
		assertEquals(1003, shadowOf(detail).getResultCode());

		// Delete still works on the already finishing screen after the cancel.
		detail.deleteOrderButton.performClick();
		toast("订单已删除！");

		// A checked-in order can't be deleted: the button hides.
		long checkedIn = order();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", String.valueOf(checkedIn));
		params.put("uuid", app().getDeviceUuid());
		// Validating the order's QR code at the server marks it checked in before its detail
		// opens.
		HttpTask.send(FESCore.getValidateQrCodeUrl(), "post", params, 5000);
		OrderDetailActivity done = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app(), OrderDetailActivity.class).putExtra("id", checkedIn)).setup().get();
		waitFor(() -> done.order != null);
		assertEquals("已入住", text(done, R.id.order_detail_status));
		assertEquals(View.GONE, done.deleteOrderButton.getVisibility());
	}

	@Test
	public void myOrdersListsRefreshesCancelsAndDeletes() throws Exception {
		// Orders belong to the device: a device of its own starts with none.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "my-orders-device");
		// With the new Android ID, the list loads with no orders and shows its empty view.
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		waitFor(() -> list.orderAdapter != null);
		assertEquals(0, list.orderAdapter.getCount());
		assertEquals(View.VISIBLE, list.emptyOrderView.getVisibility());

		order();
		order();
		// Two orders are booked straight at the server, then setRefreshing reloads the list and
		// picks them up.
		list.orderListView.setRefreshing();
		waitFor(() -> list.orderAdapter.getCount() == 2);
		assertEquals(View.GONE, list.emptyOrderView.getVisibility());
		ListView rows = list.orderListView.getRefreshableView();
		View row = list.orderAdapter.getView(0, null, rows);
		assertEquals("未入住", ((TextView) row.findViewById(R.id.textForOrderStatus)).getText().toString());
		assertEquals("如家快捷酒店(西单店)", ((TextView) row.findViewById(R.id.textForOrderHotel)).getText().toString());

		// Position 1 acts on orderItems[0], as the check below shows: list positions run one ahead
		// of the items.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		// In the order menu the positive button leads to cancelling and the neutral one to
		// deleting.
		press(dialog("订单号："), DialogInterface.BUTTON_POSITIVE);
		press(dialog("确定要取消这条订单吗？"), DialogInterface.BUTTON_POSITIVE);
		toast("订单已取消！");
		waitFor(() -> list.orderAdapter.getCount() == 2
				&& "已取消".equals(((OrderItem) list.orderItems.get(0)).getOrderStatus()));

		// Position 2 is the second order; deleting it leaves one.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
		press(dialog("订单号："), DialogInterface.BUTTON_NEUTRAL);
		press(dialog("确定要删除这条订单吗？"), DialogInterface.BUTTON_POSITIVE);
		toast("订单已删除！");
		waitFor(() -> list.orderAdapter.getCount() == 1);
		// A refused refresh stops the spinner too.
		whileAnswering(FESCore.getMyOrderUrl(), "{\"ret\":false,\"msg\":\"服务器忙\",\"data\":null}", () -> {
			list.orderListView.setRefreshing();
			waitFor(() -> !list.orderListView.isRefreshing());
		});
	}

	/** A camera preview frame (NV21: the luminance plane, then neutral colour) showing the text as a QR code. */
	private static byte[] frame(String text) throws Exception {
		// Encodes the text as a QR code scaled to 640 × 480 modules.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
		// NV21 holds width × height luminance bytes followed by half as many interleaved colour
		// bytes: 307200 + 153600 = 460800.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// Fills every byte with 128, neutral colour; the loop below then overwrites the luminance
		// plane.
		java.util.Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Dark modules become luminance 0 and light ones 255.
				nv21[y * 640 + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	@Test
	public void scanningAnOrderQrCodeValidatesIt() throws Exception {
		long id = order();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)
				.putExtra("hotelList", new ArrayList<Hotel>())).setup().get();
		// The title's right button opens a popup whose scan item starts the capture screen for
		// result 1001.
		main.findViewById(R.id.btnForTitleBarRight).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.textViewForScan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(1001, scan.requestCode);

		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Each surface callback is called by hand with the preview's holder, as if the preview
		// surface had just been created.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// A frame without a code is passed over; the next one holds the order's code.
		shadowOf(capture.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		shadowOf(capture.camera).invokePreviewCallback(frame(String.valueOf(id)));
		// Decoding the order's code finishes the capture with result 1001 and the id as text.
		waitFor(capture::isFinishing);
		assertEquals(1001, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals(String.valueOf(id), result.getStringExtra("result"));

		// Handing the result back to the main screen validates the order at the server.
		shadowOf(main).receiveResult(scan.intent, 1001, result);
		dialog("验证成功，欢迎入住！");
		// A scanned text that is not an order id is refused with a toast.
		shadowOf(main).receiveResult(scan.intent, 1001, new Intent().putExtra("result", "http://example.com/"));
		assertEquals("不是正确的订单二维码，扫描失败！", ShadowToast.getTextOfLatestToast());
	}
}
