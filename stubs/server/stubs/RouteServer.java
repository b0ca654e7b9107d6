/*
 * Stand-in for AMap's REST services at restapi.amap.com that the navigation asks: route planning
 * (/v3/direction/walking and /v3/direction/driving) and the key check (/log/init). It is started
 * on the app server's address, the FES_SERVER setting the navigation reads (DeviceInfo.getServerUrl).
 * Routes are computed on a grid of straight roads: from the origin along an east-west road, then
 * along a north-south one to the destination (driving takes the other corner), with a point every
 * 10 m, and answered in the shape WalkNavigator.parseRoute reads. Walking routes longer than
 * 100 km are refused as AMap refuses them. The key check refuses every key.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

public final class RouteServer {
	private static final double METRES_PER_DEGREE = 6371000.0 * Math.PI / 180;
	private static final double MAX_WALK = 100000;

	private RouteServer() {
	}

	public static void start(AppServer server) {
		server.route("/v3/direction/walking", params -> route(params, false));
		server.route("/v3/direction/driving", params -> route(params, true));
		server.route("/log/init", params -> status(0, "INVALID_USER_KEY"));
	}

	private static JSONObject status(int status, String info) throws JSONException {
		JSONObject json = new JSONObject();
		// AMap also sends an infocode with every reply; this stub sends only status and info.
		json.put("status", String.valueOf(status));
		json.put("info", info);
		return json;
	}

	/** "lng,lat" as { lat, lng }; null when it is not a point. */
	private static double[] point(String text) {
		try {
			String[] lngLat = text.split(",");
			return new double[] { Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static JSONObject route(Map<String, String> params, boolean drive) throws JSONException {
		double[] from = point(String.valueOf(params.get("origin")));
		double[] to = point(String.valueOf(params.get("destination")));
		if (from == null || to == null) {
			return status(0, "INVALID_PARAMS");
		}
		double[] corner = drive ? new double[] { to[0], from[1] } : new double[] { from[0], to[1] };
		double first = metres(from, corner);
		double second = metres(corner, to);
		if (!drive && first + second > MAX_WALK) {
			return status(0, "OVER_DIRECTION_RANGE");
		}
		double speed = drive ? 10 : 1.2;
		JSONArray steps = new JSONArray();
		if (first > 0) {
			steps.put(step(from, corner, second > 0 ? turn(from, corner, to) : "", speed, drive));
		}
		if (second > 0) {
			steps.put(step(corner, to, "", speed, drive));
		}
		steps.getJSONObject(steps.length() - 1).put("assistant_action", "到达目的地");
		// AMap's driving paths also give strategy, tolls and traffic lights; these paths give only
		// distance, duration and steps.
		JSONObject path = new JSONObject();
		path.put("distance", String.valueOf(Math.round(first + second)));
		path.put("duration", String.valueOf(Math.round((first + second) / speed)));
		path.put("steps", steps);
		JSONObject route = new JSONObject();
		route.put("origin", params.get("origin"));
		route.put("destination", params.get("destination"));
		route.put("paths", new JSONArray().put(path));
		JSONObject json = status(1, "OK");
		json.put("count", "1");
		json.put("route", route);
		return json;
	}

	private static double metres(double[] from, double[] to) {
		double north = (to[0] - from[0]) * METRES_PER_DEGREE;
		double east = (to[1] - from[1]) * METRES_PER_DEGREE * Math.cos(Math.toRadians(from[0]));
		return Math.sqrt(north * north + east * east);
	}

	/** Left or right at the corner, from the sign of the cross product of the two legs. */
	private static String turn(double[] from, double[] corner, double[] to) {
		double cross = (corner[1] - from[1]) * (to[0] - corner[0]) - (corner[0] - from[0]) * (to[1] - corner[1]);
		return cross > 0 ? "左转" : "右转";
	}

	/** One straight step along an east-west (same latitude) or north-south road. */
	private static JSONObject step(double[] from, double[] to, String action, double speed, boolean drive)
			throws JSONException {
		boolean eastWest = from[0] == to[0];
		String road = eastWest ? "东西路" : "南北路";
		String orientation = eastWest ? (to[1] > from[1] ? "东" : "西") : (to[0] > from[0] ? "北" : "南");
		double length = metres(from, to);
		int pieces = (int) Math.ceil(length / 10);
		StringBuilder polyline = new StringBuilder();
		for (int i = 0; i <= pieces; i++) {
			double share = (double) i / pieces;
			polyline.append(i == 0 ? "" : ";").append(String.format(Locale.US, "%.6f,%.6f",
					from[1] + (to[1] - from[1]) * share, from[0] + (to[0] - from[0]) * share));
		}
		JSONObject step = new JSONObject();
		step.put("instruction", "沿" + road + "向" + orientation + (drive ? "行驶" : "步行") + Math.round(length) + "米" + action);
		step.put("orientation", orientation);
		step.put("road", road);
		step.put("distance", String.valueOf(Math.round(length)));
		step.put("duration", String.valueOf(Math.round(length / speed)));
		step.put("polyline", polyline.toString());
		step.put("action", action);
		step.put("assistant_action", "");
		return step;
	}
}
