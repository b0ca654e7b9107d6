/*
 * Stand-in server routes for the app's update check, its apk and the share texts.
 */
package stubs;

final class UpdateRoutes {
	private UpdateRoutes() {
	}

	static void register(AppServer server) {
	}
}
