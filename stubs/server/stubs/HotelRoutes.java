/*
 * Stand-in server routes for hotels (list and detail), their pictures and the error reports.
 */
package stubs;

import com.midetor.findemptyspace.data.FESCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

final class HotelRoutes {
	private HotelRoutes() {
	}

	static void register(AppServer server) {
		server.route(path(FESCore.getHotelListUrl()), params -> hotelList(server));
		server.route(path(FESCore.getHotelDetailUrl()), params -> hotelDetail(server, params));
		server.route(path(FESCore.getErrorReportUrl()), params -> {
			server.errorReports.add(new HashMap<String, String>(params));
			return AppServer.ok(null);
		});
		try {
			byte[] picture = AppServer.read(HotelRoutes.class.getResourceAsStream("hotel.png"));
			server.file("/img/hotel.png", picture);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String path(String url) {
		return URI.create(url).getPath();
	}

	/** Each room's count is what is left; a hotel is listed while any room is free. */
	static int freeRooms(JSONObject hotel) throws JSONException {
		int free = 0;
		JSONArray rooms = hotel.getJSONArray("Rooms");
		for (int i = 0; i < rooms.length(); i++) {
			free += rooms.getJSONObject(i).getInt("RoomCount");
		}
		return free;
	}

	private static JSONObject hotelList(AppServer server) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < server.hotels.length(); i++) {
			JSONObject hotel = server.hotels.getJSONObject(i);
			int free = freeRooms(hotel);
			if (free == 0) {
				continue;
			}
			JSONObject cheapest = null;
			JSONArray rooms = hotel.getJSONArray("Rooms");
			for (int r = 0; r < rooms.length(); r++) {
				JSONObject room = rooms.getJSONObject(r);
				if (room.getInt("RoomCount") > 0
						&& (cheapest == null || room.getDouble("NewPrice") < cheapest.getDouble("NewPrice"))) {
					cheapest = room;
				}
			}
			JSONObject item = new JSONObject();
			item.put("ID", hotel.getLong("ID"));
			item.put("Name", hotel.getString("Name"));
			item.put("HotelBrand", hotel.getString("HotelBrand"));
			item.put("Latitude", hotel.getDouble("Latitude"));
			item.put("Longitude", hotel.getDouble("Longitude"));
			item.put("HotelStar", hotel.getString("HotelStar"));
			item.put("EmptyRoom", free);
			item.put("OldPrice", cheapest.getDouble("OldPrice"));
			item.put("NewPrice", cheapest.getDouble("NewPrice"));
			item.put("HotelPicture", server.url(hotel.getJSONArray("Pictures").getString(0)));
			item.put("IsEvents", cheapest.getBoolean("IsEvents"));
			list.put(item);
		}
		return AppServer.ok(list);
	}

	private static JSONObject hotelDetail(AppServer server, Map<String, String> params) throws JSONException {
		JSONObject hotel = server.hotel(Long.parseLong(params.getOrDefault("id", "0")));
		if (hotel == null) {
			return AppServer.reply(false, "没有找到这家酒店的信息！", new JSONObject());
		}
		JSONObject detail = new JSONObject(hotel.toString());
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < hotel.getJSONArray("Pictures").length(); i++) {
			pictures.put(server.url(hotel.getJSONArray("Pictures").getString(i)));
		}
		detail.put("Pictures", pictures);
		return AppServer.ok(detail);
	}
}
