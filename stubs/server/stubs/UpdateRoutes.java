/*
 * Stand-in server routes for the app's update check, its apk and the share texts.
 */
package stubs;

import com.midetor.findemptyspace.data.FESCore;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class UpdateRoutes {
	/** The latest version: its number, its notes and where its apk is served. */
	private final String version = "1.0";
	private final String notes = "1.0版：找附近有空房的酒店，预订、预约活动和步行导航。";
	private final String apkPath = "/download/findspace_" + version + ".apk";

	private UpdateRoutes() {
	}

	static void register(AppServer server) {
		UpdateRoutes latest = new UpdateRoutes();
		server.route(HotelRoutes.path(FESCore.getCheckUpdateUrl()), params -> latest.check(server, params));
		server.file(latest.apkPath, latest.apk());
		server.route(HotelRoutes.path(FESCore.getNormalShareContent()), params -> AppServer.reply(true,
				"我在用“附近有空”找附近有空房的酒店，你也来试试吧！", null));
		server.route(HotelRoutes.path(FESCore.getActivityShareContent()), params -> AppServer.reply(true,
				"“附近有空”的预约活动：限时预约，特价抢房，快来参加吧！", null));
	}

	/** "version|notes" in msg; the apk's address in data when the client's version is older. */
	private JSONObject check(AppServer server, Map<String, String> params) throws org.json.JSONException {
		String url = older(params.get("version"), version) ? server.url(apkPath) : null;
		return AppServer.reply(true, version + "|" + notes, url);
	}

	/** Compares dotted version numbers part by part ("0.9" is older than "1.0"). */
	private static boolean older(String client, String latest) {
		String[] clientParts = client.replaceAll("[^0-9.]", "").split("\\.");
		String[] latestParts = latest.split("\\.");
		for (int i = 0; i < Math.max(clientParts.length, latestParts.length); i++) {
			int clientPart = i < clientParts.length && !clientParts[i].isEmpty() ? Integer.parseInt(clientParts[i]) : 0;
			int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
			if (clientPart != latestPart) {
				return clientPart < latestPart;
			}
		}
		return false;
	}

	/** The apk's bytes: the version's notes, repeated to a size that takes several reads. */
	private byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (out.size() < 64 * 1024) {
			out.writeBytes(notes.getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
