/*
 * Stand-in server routes for users (login, register, password) and feedback. The users are the
 * server's users array, seeded from seed.json; the feedback goes to its feedbacks list.
 */
package stubs;

import com.midetor.findemptyspace.data.FESCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class UserRoutes {
	private UserRoutes() {
	}

	static void register(AppServer server) throws IOException, JSONException {
		JSONArray seed = new JSONObject(new String(AppServer.read(AppServer.class.getResourceAsStream("seed.json")),
				StandardCharsets.UTF_8)).getJSONArray("users");
		for (int i = 0; i < seed.length(); i++) {
			server.users.put(seed.getJSONObject(i));
		}
		server.route(HotelRoutes.path(FESCore.getLoginUrl()), params -> login(server, params));
		server.route(HotelRoutes.path(FESCore.getRegisterUrl()), params -> register(server, params));
		server.route(HotelRoutes.path(FESCore.getChangePassUrl()), params -> changePassword(server, params));
		server.route(HotelRoutes.path(FESCore.getFeedBackUrl()), params -> {
			server.feedbacks.add(new HashMap<String, String>(params));
			return AppServer.ok(null);
		});
	}

	private static JSONObject user(AppServer server, String account) throws JSONException {
		for (int i = 0; i < server.users.length(); i++) {
			if (server.users.getJSONObject(i).getString("Account").equals(account)) {
				return server.users.getJSONObject(i);
			}
		}
		return null;
	}

	/** u: account, p: password; the reply's data is the user without the password. */
	private static JSONObject login(AppServer server, Map<String, String> params) throws JSONException {
		JSONObject user = user(server, params.get("u"));
		if (user == null || !user.getString("Password").equals(params.get("p"))) {
			return AppServer.fail("账号或密码错误！");
		}
		JSONObject data = new JSONObject(user.toString());
		data.remove("Password");
		return AppServer.reply(true, "登录成功！", data);
	}

	/** u: account, p: password, m: phone. The form has no name, so the account stands for it. */
	private static JSONObject register(AppServer server, Map<String, String> params) throws JSONException {
		if (user(server, params.get("u")) != null) {
			return AppServer.fail("该账号已被注册！");
		}
		long id = 0;
		for (int i = 0; i < server.users.length(); i++) {
			id = Math.max(id, server.users.getJSONObject(i).getLong("ID"));
		}
		JSONObject user = new JSONObject();
		user.put("ID", id + 1);
		user.put("Account", params.get("u"));
		user.put("Password", params.get("p"));
		user.put("Name", params.get("u"));
		user.put("Phone", params.get("m"));
		server.users.put(user);
		return AppServer.reply(true, "注册成功，请登录！", null);
	}

	/** u: account, p: old password, np: new password. */
	private static JSONObject changePassword(AppServer server, Map<String, String> params) throws JSONException {
		JSONObject user = user(server, params.get("u"));
		if (user == null || !user.getString("Password").equals(params.get("p"))) {
			return AppServer.fail("原密码不正确！");
		}
		user.put("Password", params.get("np"));
		return AppServer.ok(null);
	}
}
