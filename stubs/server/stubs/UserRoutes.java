/*
 * Stand-in server routes for users (login, register, password) and feedback.
 */
package stubs;

final class UserRoutes {
	private UserRoutes() {
	}

	static void register(AppServer server) {
	}
}
