/*
 * Stand-in server routes for bespeak activities (list, bespeak, buy, results).
 */
package stubs;

final class ActivityRoutes {
	private ActivityRoutes() {
	}

	static void register(AppServer server) {
	}
}
