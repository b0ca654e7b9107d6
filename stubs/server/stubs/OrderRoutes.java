/*
 * Stand-in server routes for orders (submit, list, detail, cancel, delete, QR validation).
 */
package stubs;

import com.midetor.findemptyspace.data.FESCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Orders belong to the device that made them (its UUID). A new order is "未入住" and holds its
 * rooms; cancelling ("已取消") or deleting it before check-in gives them back; the QR validation
 * checks it in ("已入住").
 */
final class OrderRoutes {
	private final AppServer server;
	/** Orders by id, in the order they were made. */
	private final Map<Long, JSONObject> orders = new LinkedHashMap<Long, JSONObject>();
	private long lastId = 0;

	private OrderRoutes(AppServer server) {
		this.server = server;
	}

	static void register(AppServer server) {
		OrderRoutes routes = new OrderRoutes(server);
		server.route(HotelRoutes.path(FESCore.getSubmitOrderUrl()), routes::submit);
		server.route(HotelRoutes.path(FESCore.getMyOrderUrl()), routes::myOrders);
		server.route(HotelRoutes.path(FESCore.getOrderDetailUrl()), routes::detail);
		server.route(HotelRoutes.path(FESCore.getCancelOrderUrl()), routes::cancel);
		server.route(HotelRoutes.path(FESCore.getDeleteOrderUrl()), routes::delete);
		server.route(HotelRoutes.path(FESCore.getValidateQrCodeUrl()), routes::validate);
	}

	private static JSONObject room(JSONObject hotel, long roomId) throws JSONException {
		JSONArray rooms = hotel.getJSONArray("Rooms");
		for (int i = 0; i < rooms.length(); i++) {
			if (rooms.getJSONObject(i).getLong("ID") == roomId) {
				return rooms.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject submit(Map<String, String> params) throws JSONException {
		JSONObject hotel = server.hotel(Long.parseLong(params.getOrDefault("HotelID", "0")));
		JSONObject room = hotel == null ? null : room(hotel, Long.parseLong(params.getOrDefault("RoomType", "0")));
		int count = Integer.parseInt(params.getOrDefault("RoomCount", "0"));
		if (room == null || count < 1 || room.getInt("RoomCount") < count) {
			return AppServer.fail("房间已经被抢光了，请选择其他房型！");
		}
		room.put("RoomCount", room.getInt("RoomCount") - count);

		Date now = new Date();
		long id = ++lastId;
		JSONObject order = new JSONObject();
		order.put("ID", id);
		order.put("OrderNumber", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", id));
		order.put("RoomType", room.getString("Name"));
		order.put("Prepayments", 0);
		order.put("Price", Double.parseDouble(params.get("Price")));
		order.put("OrderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.put("ArrivalTime", params.get("ArrivedTime"));
		order.put("OrderStatus", "未入住");
		order.put("HotelName", hotel.getString("Name"));
		order.put("HotelAddress", hotel.getString("Address"));
		order.put("Buslines", hotel.getString("Description"));
		order.put("HotelPhone", hotel.getString("PhoneNumber"));
		order.put("HotelLatitude", hotel.getDouble("Latitude"));
		order.put("HotelLongitude", hotel.getDouble("Longitude"));
		order.put("HotelID", hotel.getLong("ID"));
		order.put("RoomID", room.getLong("ID"));
		order.put("RoomCount", count);
		order.put("UserName", params.get("UserName"));
		order.put("UserPhone", params.get("UserPhone"));
		order.put("UUID", params.get("UUID"));
		orders.put(id, order);

		JSONObject data = new JSONObject();
		data.put("OrderId", id);
		data.put("OrderNumber", order.getString("OrderNumber"));
		return AppServer.ok(data);
	}

	/** The device's order with that id, or null. */
	private JSONObject find(String id, String uuid) throws JSONException {
		JSONObject order = id == null || !id.matches("[0-9]+") ? null : orders.get(Long.parseLong(id));
		return order != null && order.getString("UUID").equals(uuid) ? order : null;
	}

	private void giveRoomsBack(JSONObject order) throws JSONException {
		JSONObject room = room(server.hotel(order.getLong("HotelID")), order.getLong("RoomID"));
		room.put("RoomCount", room.getInt("RoomCount") + order.getInt("RoomCount"));
	}

	private JSONObject myOrders(Map<String, String> params) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject order : orders.values()) {
			if (order.getString("UUID").equals(params.get("uuid"))) {
				list.put(order);
			}
		}
		return AppServer.ok(list);
	}

	private JSONObject detail(Map<String, String> params) throws JSONException {
		JSONObject order = find(params.get("id"), params.get("uuid"));
		if (order == null) {
			return AppServer.reply(false, "没有找到该订单！", new JSONObject());
		}
		return AppServer.ok(order);
	}

	private JSONObject cancel(Map<String, String> params) throws JSONException {
		JSONObject order = find(params.get("id"), params.get("uuid"));
		if (order == null) {
			return AppServer.fail("没有找到该订单！");
		}
		if (!order.getString("OrderStatus").equals("未入住")) {
			return AppServer.fail("订单" + order.getString("OrderStatus") + "，不能取消！");
		}
		order.put("OrderStatus", "已取消");
		giveRoomsBack(order);
		return AppServer.reply(true, "订单已取消！", null);
	}

	private JSONObject delete(Map<String, String> params) throws JSONException {
		JSONObject order = find(params.get("id"), params.get("uuid"));
		if (order == null) {
			return AppServer.fail("没有找到该订单！");
		}
		if (order.getString("OrderStatus").equals("已入住")) {
			return AppServer.fail("已入住的订单不能删除！");
		}
		if (order.getString("OrderStatus").equals("未入住")) {
			giveRoomsBack(order);
		}
		orders.remove(order.getLong("ID"));
		return AppServer.reply(true, "订单已删除！", null);
	}

	private JSONObject validate(Map<String, String> params) throws JSONException {
		JSONObject order = find(params.get("orderId"), params.get("uuid"));
		if (order == null) {
			return AppServer.fail("没有找到该订单！");
		}
		if (!order.getString("OrderStatus").equals("未入住")) {
			return AppServer.fail("订单" + order.getString("OrderStatus") + "，验证失败！");
		}
		order.put("OrderStatus", "已入住");
		return AppServer.reply(true, "验证成功，欢迎入住！", null);
	}
}
