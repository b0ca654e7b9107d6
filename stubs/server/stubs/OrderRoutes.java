/*
 * Stand-in server routes for orders (submit, list, detail, cancel, delete, QR validation).
 */
package stubs;

final class OrderRoutes {
	private OrderRoutes() {
	}

	static void register(AppServer server) {
	}
}
