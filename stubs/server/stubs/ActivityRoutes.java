/*
 * Stand-in server routes for bespeak activities (list, bespeak, buy, results). The seed gives each
 * activity's four times as minutes from the server's start, so every state of a row is there to
 * reach; bespeaking and buying check those windows against the server's clock, a purchase takes
 * one from the object count, and who bespoke and who bought is kept per user id.
 */
package stubs;

import com.midetor.findemptyspace.data.FESCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ActivityRoutes {
	private static final String[] TIMES = { "BespeakStartTime", "BespeakEndTime", "StartTime", "EndTime" };

	private ActivityRoutes() {
	}

	static void register(AppServer server) throws JSONException {
		long start = System.currentTimeMillis();
		for (int i = 0; i < server.activities.length(); i++) {
			JSONObject activity = server.activities.getJSONObject(i);
			for (String key : TIMES) {
				activity.put(key, format().format(new Date(start + activity.getLong(key) * 60000)));
			}
		}
		Map<String, Set<Long>> bespoke = new HashMap<String, Set<Long>>();
		Map<String, Set<Long>> bought = new HashMap<String, Set<Long>>();
		server.route(HotelRoutes.path(FESCore.getActivityListUrl()), params -> AppServer.ok(server.activities));
		server.route(HotelRoutes.path(FESCore.getBespeakUrl()), params -> {
			JSONObject activity = activity(server, params);
			if (activity == null) {
				return AppServer.fail("没有找到这个活动！");
			}
			if (!within(activity, "BespeakStartTime", "BespeakEndTime")) {
				return AppServer.fail("现在不是预约时间！");
			}
			if (!of(bespoke, params).add(activity.getLong("ID"))) {
				return AppServer.fail("您已经预约过这个活动了！");
			}
			activity.put("BespeakNums", activity.getInt("BespeakNums") + 1);
			return AppServer.reply(true, "预约成功，请在开抢时间准时参加抢购！", null);
		});
		server.route(HotelRoutes.path(FESCore.getBuyUrl()), params -> {
			JSONObject activity = activity(server, params);
			if (activity == null) {
				return AppServer.fail("没有找到这个活动！");
			}
			if (!within(activity, "StartTime", "EndTime")) {
				return AppServer.fail("现在不是抢购时间！");
			}
			if (activity.getInt("ActivityObjectNum") == 0) {
				return AppServer.fail("此活动商品已抢完，谢谢关注！");
			}
			if (!of(bought, params).add(activity.getLong("ID"))) {
				return AppServer.fail("您已经抢购过这个活动了！");
			}
			activity.put("ActivityObjectNum", activity.getInt("ActivityObjectNum") - 1);
			return AppServer.reply(true, "恭喜您抢购成功！", null);
		});
		server.route(HotelRoutes.path(FESCore.getActivityResultUrl()), params -> {
			// A bespeak the user went on to win is listed once, as a win.
			JSONArray bespeaks = new JSONArray();
			JSONArray wins = new JSONArray();
			for (int i = 0; i < server.activities.length(); i++) {
				JSONObject activity = server.activities.getJSONObject(i);
				if (of(bought, params).contains(activity.getLong("ID"))) {
					wins.put(reservation(activity));
				} else if (of(bespoke, params).contains(activity.getLong("ID"))) {
					bespeaks.put(reservation(activity));
				}
			}
			JSONObject data = new JSONObject();
			data.put("beskpeak", bespeaks);
			data.put("success", wins);
			return AppServer.ok(data);
		});
	}

	private static SimpleDateFormat format() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	private static JSONObject activity(AppServer server, Map<String, String> params) throws JSONException {
		for (int i = 0; i < server.activities.length(); i++) {
			if (String.valueOf(server.activities.getJSONObject(i).getLong("ID")).equals(params.get("activityId"))) {
				return server.activities.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean within(JSONObject activity, String from, String to) throws JSONException {
		try {
			long now = System.currentTimeMillis();
			return now >= format().parse(activity.getString(from)).getTime()
					&& now < format().parse(activity.getString(to)).getTime();
		} catch (ParseException e) {
			throw new JSONException(e.toString());
		}
	}

	private static Set<Long> of(Map<String, Set<Long>> perUser, Map<String, String> params) {
		return perUser.computeIfAbsent(params.getOrDefault("userId", ""), user -> new LinkedHashSet<Long>());
	}

	private static JSONObject reservation(JSONObject activity) throws JSONException {
		JSONObject reservation = new JSONObject();
		reservation.put("ID", activity.getLong("ID"));
		reservation.put("Name", activity.getString("Name"));
		reservation.put("BespeakTime", activity.getString("BespeakStartTime"));
		reservation.put("ActivityStartTime", activity.getString("StartTime"));
		return reservation;
	}
}
