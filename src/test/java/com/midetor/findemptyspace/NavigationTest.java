/*
 * Robolectric tests that walk from a hotel screen to the route screen and on into simulated and
 * GPS navigation, against a route server attached once for the class. Locations enter through the
 * shadow LocationManager by fix, each stamped 5 s after the last, and the tests poll for effects
 * with waitFor. Positions are built in metres from the hotel with at and checked to within a metre
 * with assertNear. openRoute keeps its screen in a static field that the After method destroys
 * after every test.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.Rotation;
import com.amap.api.util.MapUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.RouteServer;

/** Route planning to a hotel and navigation along the route. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends ServerTest {
	/**
	 * Metres per degree of latitude on a sphere of radius 6371000 m: 6371000 × π / 180 ≈ 111195.
	 */
	private static final double METRES_PER_DEGREE = 6371000.0 * Math.PI / 180;
	/** Hotel 1 of the seed. */
	private static final LatLng HOTEL = new LatLng(39.91, 116.374);
	/** 60 m west and 50 m south of the hotel: walking goes east, then north; driving north, then east. */
	private static final LatLng ORIGIN = at(HOTEL, -50, -60);

	/**
	 * Set by openRoute and destroyed after each test; a test that opens a second route screen
	 * destroys the first itself.
	 */
	private static ActivityController<NaviRouteActivity> routeScreen;

	@BeforeClass
	public static void startRouteServer() {
		// Attaches the route stubs to the shared server once, before any test in this class runs.
		RouteServer.start(server);
	}

	/** Closing the route screen makes the navigator let go of the test's screens. */
	@After
	public void closeRouteScreen() {
		routeScreen.destroy();
	}

	/** The point the given metres north and east of another. */
	private static LatLng at(LatLng from, double north, double east) {
		// A degree of longitude shrinks with cos(latitude): at 39.91° it spans about 111195 ×
		// 0.767 ≈ 85300 m, so 60 m east adds about 0.000704°.
		return new LatLng(from.latitude + north / METRES_PER_DEGREE,
				from.longitude + east / METRES_PER_DEGREE / Math.cos(Math.toRadians(from.latitude)));
	}

	private static void assertNear(LatLng expected, LatLng actual, double metres) {
		// Fails with the actual point as the message when it lies 'metres' or more away.
		assertTrue(actual.latitude + "," + actual.longitude, MapUtils.calculateDistance(expected, actual) < metres);
	}

	/** The first of the points within 1 m of the given one. */
	private static int index(List<LatLng> points, LatLng point) {
		int i = 0;
		// Scans from index 0; if no point is within 1 m, get runs past the end and throws
		// IndexOutOfBoundsException.
		while (MapUtils.calculateDistance(point, points.get(i)) > 1) {
			i++;
		}
		return i;
	}

	/** The hotel's screen confirms navigation (right title button) and opens the route screen. */
	private static ActivityController<NaviRouteActivity> openRoute() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelActivity.class).putExtra("hotelId", 1L);
		HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, intent).setup().get();
		// The hotel's data loads asynchronously, so the title button is pressed only after it
		// arrives.
		waitFor(() -> hotel.hotelInfo != null);
		hotel.findViewById(R.id.btnForTitleBarRight).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The activity start follows the dialog click asynchronously, so it is polled for rather
		// than read at once.
		waitFor(() -> shadowOf(hotel).peekNextStartedActivity() != null);
		routeScreen = Robolectric.buildActivity(NaviRouteActivity.class, shadowOf(hotel).getNextStartedActivity()).setup();
		return routeScreen;
	}

	/**
	 * Fix clock in milliseconds; it is static and grows by 5000 per fix, so every fix, even across
	 * tests, is newer than the last.
	 */
	private static long time = 1000000;

	private static void fix(LatLng point, float bearing) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(point.latitude);
		location.setLongitude(point.longitude);
		location.setBearing(bearing);
		location.setSpeed(5);
		location.setTime(time += 5000);
		// Elapsed-realtime nanoseconds are kept in step with the wall time: milliseconds ×
		// 1000000.
		location.setElapsedRealtimeNanos(time * 1000000);
		shadowOf(manager).simulateLocation(location);
		waitFor(() -> true);
	}

	private static NaviRouteActivity planned(ActivityController<NaviRouteActivity> controller) {
		NaviRouteActivity route = controller.get();
		// A fix at the origin heading east starts planning; the screen counts as planned once its
		// first polyline is drawn.
		fix(ORIGIN, 90);
		waitFor(() -> !route.mapView.getMap().getPolylines().isEmpty());
		return route;
	}

	private static ActivityController<NaviCustomActivity> navigate(NaviRouteActivity route, int button) {
		route.findViewById(button).performClick();
		// Builds the navigation screen from the intent the pressed button started.
		return Robolectric.buildActivity(NaviCustomActivity.class, shadowOf(route).getNextStartedActivity()).setup();
	}

	/** The heading marker, added after the route's start and end markers. */
	private static Marker heading(NaviCustomActivity navigation) {
		// The heading marker is the last one added, so it sits at size − 1.
		List<Marker> markers = navigation.mapView.getMap().getMarkers();
		return markers.get(markers.size() - 1);
	}

	@Test
	public void planRouteFromTheFixToTheHotel() {
		ActivityController<NaviRouteActivity> waiting = openRoute();
		// With no fix for 15 s, the weak-GPS dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		AlertDialog weak = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您的GPS信号很差，是否取消导航？", shadowOf(weak).getMessage().toString());
		weak.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// After declining, the same dialog is still the latest for 19 more seconds and a new one
		// appears once the 20th second passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertTrue(weak == ShadowAlertDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotSame(weak, again);
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the second dialog finishes the route screen.
		assertTrue(waiting.get().isFinishing());
		// Destroyed here because the next openRoute overwrites the static field.
		waiting.destroy();

		NaviRouteActivity route = planned(openRoute());
		AMap map = route.mapView.getMap();
		List<LatLng> line = map.getPolylines().get(0).getPoints();
		assertNear(ORIGIN, line.get(0), 1);
		// Walking goes east first, so the route's second point keeps the origin's latitude.
		assertEquals(ORIGIN.latitude, line.get(1).latitude, 1e-6);
		assertNear(HOTEL, line.get(line.size() - 1), 1);
		// the location marker, then the route's start and end markers
		assertEquals(3, map.getMarkers().size());
		assertNear(ORIGIN, map.getMarkers().get(1).getPosition(), 1);
		assertNear(HOTEL, map.getMarkers().get(2).getPosition(), 1);
		assertNear(ORIGIN, route.mapView.getVisibleBounds().southwest, 1);
		assertNear(HOTEL, route.mapView.getVisibleBounds().northeast, 1);
		assertTrue(route.findViewById(R.id.navi_simulate).isEnabled());

		// Switching to driving replans; driving goes north first, so the second point keeps the
		// origin's longitude.
		route.findViewById(R.id.route_drive).performClick();
		waitFor(() -> !map.getPolylines().isEmpty());
		line = map.getPolylines().get(0).getPoints();
		assertEquals(ORIGIN.longitude, line.get(1).longitude, 1e-6);
		assertNear(HOTEL, line.get(line.size() - 1), 1);

		// 150 km away walking is refused; the route is cleared.
		fix(at(HOTEL, -150000, 0), 0);
		route.findViewById(R.id.route_walk).performClick();
		waitFor(() -> "路径规划出错".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map.getPolylines().isEmpty());
		// After the refused plan, real navigation can no longer start.
		assertFalse(route.findViewById(R.id.navi_start).isEnabled());
	}

	@Test
	public void navigateSimulatedThenWithGpsFixes() {
		NaviRouteActivity route = planned(openRoute());
		final List<String> prompts = new ArrayList<String>();
		final List<LatLng> positions = new ArrayList<LatLng>();
		// Registered before the simulated screen starts, so the listener sees every prompt and
		// position from the beginning.
		AMapNavi.getInstance(route).addListener(new AMapNaviListener() {
			public void onText(String text) {
				prompts.add(text);
			}

			public void onLocation(Rotation location) {
				positions.add(new LatLng(location.getPivot().getLatitude(), location.getPivot().getLongitude()));
			}

			public void onStartNavi() {
			}

			public void onStopNavi() {
			}

			public void onArrive() {
			}

			public void onSimulationFinished() {
			}

			public void onCalculateRouteSuccess() {
			}

			public void onCalculateRouteFailure() {
			}

			public void onNaviInfoUpdate() {
			}

			public void onGpsDisabled() {
			}
		});
		ActivityController<NaviCustomActivity> simulated = navigate(route, R.id.navi_simulate);
		// Two waits: first for the opening and arrival prompts, then for the closing one.
		waitFor(() -> prompts.size() == 2);
		waitFor(() -> prompts.size() == 3);
		// The opening prompt names the first turn after 60 m, the length of the leg from the
		// origin to the corner.
		assertTrue(prompts.get(0), prompts.get(0).startsWith("模拟导航开始,前方60米请左转进入南北路"));
		assertEquals("前方到达目的地", prompts.get(1));
		assertEquals("模拟导航结束", prompts.get(2));
		assertEquals("模拟导航结束", simulated.get().promptView.getText().toString());
		// 5 m a second along the route, through the corner to the hotel
		assertNear(at(ORIGIN, 0, 5), positions.get(0), 1);
		// The corner is 60 m east of the origin; the positions must reach it before the point 5 m
		// north of it, proving the turn is taken there.
		LatLng corner = at(ORIGIN, 0, 60);
		assertTrue(index(positions, corner) < index(positions, at(corner, 5, 0)));
		// The second-to-last reported position is at the hotel.
		assertNear(HOTEL, positions.get(positions.size() - 2), 1);
		// more than six guidance updates, reported to NaviCustomCallback until its sixth call
		assertTrue(positions.size() > 7);
		assertEquals(6, simulated.get().callbackCount);
		simulated.destroy();

		// Real navigation: a fix 4 m south of the east road at 20 m is snapped onto the road at 20
		// m.
		NaviCustomActivity gps = navigate(route, R.id.navi_start).get();
		fix(at(ORIGIN, -4, 20), 90);
		assertNear(at(ORIGIN, 0, 20), heading(gps).getPosition(), 1);
		fix(at(corner, 5, 0), 0);
		// A fix 5 m north of the corner does not yet count as arrival.
		assertNull(ShadowToast.getTextOfLatestToast());
		fix(at(corner, 15, 3), 0);
		assertEquals("到达目的地", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rematchingByHeadingAndArrivingAgainOnANewRoute() {
		NaviRouteActivity route = planned(openRoute());
		LatLng corner = at(ORIGIN, 0, 60);
		ActivityController<NaviCustomActivity> walking = navigate(route, R.id.navi_start);
		// Four fixes off the route, then walking east 3 m before the corner and 4 m beside the
		// road: matched by heading onto the east road, not onto the nearer north one.
		for (int i = 0; i < 4; i++) {
			// Four fixes 100 m south of the route, 10 m apart, all heading east.
			fix(at(ORIGIN, -100, 10 * i), 90);
		}
		fix(at(corner, 4, -3), 90);
		assertNear(at(corner, 0, -3), heading(walking.get()).getPosition(), 1);
		fix(at(corner, 15, 0), 0);
		assertEquals("到达目的地", ShadowToast.getTextOfLatestToast());
		walking.destroy();

		// a new route is arrived at again
		route.findViewById(R.id.route_drive).performClick();
		waitFor(() -> !route.mapView.getMap().getPolylines().isEmpty());
		// Clears the earlier arrival toast so the next check sees only the new one.
		ShadowToast.reset();
		navigate(route, R.id.navi_start);
		// A fix 20 m west of the hotel, heading east, counts as arrival on the new route.
		fix(at(HOTEL, 0, -20), 90);
		assertEquals("到达目的地", ShadowToast.getTextOfLatestToast());
	}
}
