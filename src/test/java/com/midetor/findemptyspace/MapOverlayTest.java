/*
 * Robolectric tests that drive the map core and navigation overlay classes directly and check what
 * they leave on the AMap model: polylines, markers, camera position and visible bounds. The first
 * test reaches package-private map-core members through the field and create reflection helpers,
 * so it depends on the exact declared field names and on each created class having a single
 * one-argument constructor. The route test fills a RouteState and hands its data to a
 * RouteOverlayController, then draws, fits the camera and clears, in that order. The last two
 * tests cover Parcel round trips and set equality of navigation points, and how DeviceInfo and
 * RequestThread pick an HTTP proxy.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.mapcore.MapMarker;
import com.amap.api.mapcore.MapView;
import com.amap.api.mapcore.OverlayController;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.auth.DeviceInfo;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.Poi;
import com.amap.api.navi.model.RouteState;
import com.amap.api.navi.overlay.DirectionMarker;
import com.amap.api.navi.overlay.LocationMarker;
import com.amap.api.navi.overlay.RouteOverlayController;
import com.amap.api.navi.util.RequestThread;
import com.map.tiles.IntPoint;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The navigation overlays on the map, read off the map stand-in; the map's taps and messages; the navigation's points and proxies. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayTest {

	/**
	 * Compares each coordinate within 1e-9 degrees, so values produced by double arithmetic, such
	 * as the 39.905 camera midpoint, still match.
	 */
	private static void assertAt(double latitude, double longitude, com.amap.api.maps.model.LatLng point) {
		assertEquals(latitude, point.latitude, 1e-9);
		assertEquals(longitude, point.longitude, 1e-9);
	}

	/** The map core's package-private parts, reached as the map view reaches them. */
	private static Field field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the owner's runtime class and not its superclasses, so
		// the field must be declared there; an unknown name throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		// Lifts Java access checks so private and package-private fields can be read and written.
		field.setAccessible(true);
		return field;
	}

	private static Object create(String name, Object arg) throws Exception {
		// Takes whichever constructor comes first, and that order is not guaranteed, so the named
		// class must declare exactly one, taking a single argument that matches arg.
		Constructor<?> constructor = Class.forName(name).getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		return constructor.newInstance(arg);
	}

	@Test
	public void tapsOnTheInfoWindowStopThereAndTheSelectionAnchorFollowsAnUntitledMarker() throws Exception {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		Object overlay = field(mapView, "overlayManager").get(mapView);
		// A visible, untitled marker covering 0..40 on both axes, so a tap at (10, 10) falls
		// inside it.
		MapMarker marker = new MapMarker() {
			public Rect getBounds() { return new Rect(0, 0, 40, 40); }
			public int getWidth() { return 40; }
			public int getId() { return 0; }
			public String getTitle() { return null; }
			public boolean isVisible() { return true; }
			public void draw(GL10 gl, OverlayController controller) { }
			public void recycle() { }
		};
		((List<Object>) field(overlay, "items").get(overlay)).add(marker);
		View infoWindow = new View(RuntimeEnvironment.getApplication());
		// The info window covers 0..100 by 0..50, which contains the whole marker, so the same tap
		// also lands on the window.
		infoWindow.layout(0, 0, 100, 50);
		field(mapView, "infoWindowView").set(mapView, infoWindow);

		// The info window lies over the marker: the tap is the window's, the marker is not selected.
		GestureDetector.OnGestureListener gestures = (GestureDetector.OnGestureListener) create(
				"com.amap.api.mapcore.GestureListenerImpl", mapView);
		gestures.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// No marker became the info-window marker, which shows the window took the tap.
		assertNull(field(mapView, "infoWindowMarker").get(mapView));

		// With the untitled marker selected by hand, running the refresh task puts the anchor at
		// the marker's horizontal centre: left 0 plus width 40 / 2 gives x = 20.
		field(overlay, "selectedItem").set(overlay, marker);
		((Runnable) create("com.amap.api.mapcore.OverlayRefreshTask", overlay)).run();
		assertEquals(20, ((IntPoint) field(overlay, "anchorPoint").get(overlay)).x);

		// A move message with no move observer set.
		Handler handler = (Handler) field(mapView, "messageHandler").get(mapView);
		// What 20 is: the move message; the check is only that handling it with no move observer
		// throws nothing.
		handler.handleMessage(Message.obtain(handler, 20));
	}

	@Test
	public void overlaysDrawRouteAndMarkersFitTheCameraAndMove() throws Exception {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		AMap map = mapView.getMap();

		// A route as WalkNavigator builds it: east along one road, then north.
		List<LatLng> points = Arrays.asList(new LatLng(39.90, 116.39), new LatLng(39.90, 116.40),
				new LatLng(39.91, 116.40));
		// Three markers are later expected at the start, the single step and the end, and the
		// three turn points form the polyline.
		RouteState route = new RouteState();
		route.setTurnList(points);
		route.setStartPoint(points.get(0));
		route.setEndPoint(points.get(2));
		route.setSteps(Arrays.asList(points.get(1)));
		LatLngBounds bounds = new LatLngBounds(new com.amap.api.maps.model.LatLng(39.90, 116.39),
				new com.amap.api.maps.model.LatLng(39.91, 116.40));
		// The same bounds instance is later expected back from the map view, so the camera fit
		// passes it on without copying.
		route.setBounds(bounds);

		RouteOverlayController overlay = new RouteOverlayController(map);
		// setRouteInfo must come first: drawRoute and moveCameraToRoute both work from the data it
		// stores.
		overlay.setRouteInfo(route.data);
		overlay.drawRoute();
		overlay.moveCameraToRoute();
		assertEquals(1, map.getPolylines().size());
		List<com.amap.api.maps.model.LatLng> line = map.getPolylines().get(0).getPoints();
		assertEquals(3, line.size());
		assertAt(39.90, 116.40, line.get(1));
		// The polyline's custom texture names an asset that must exist and decode as a bitmap.
		String texture = map.getPolylines().get(0).getCustomTexture().getAssetName();
		assertNotNull(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(texture)));
		List<Marker> markers = map.getMarkers();
		assertEquals(3, markers.size());
		assertAt(39.90, 116.39, markers.get(0).getPosition());
		assertAt(39.90, 116.40, markers.get(1).getPosition());
		assertAt(39.91, 116.40, markers.get(2).getPosition());
		assertSame(bounds, mapView.getVisibleBounds());
		// The camera target is the centre of the bounds: (39.90 + 39.91) / 2 = 39.905 and (116.39
		// + 116.40) / 2 = 116.395.
		assertAt(39.905, 116.395, map.getCameraPosition().target);

		// clearRoute removes the polyline and every route marker.
		overlay.clearRoute();
		assertTrue(map.getPolylines().isEmpty());
		assertTrue(map.getMarkers().isEmpty());

		LocationMarker location = new LocationMarker();
		location.show(map, new com.amap.api.maps.model.LatLng(39.90, 116.39));
		// A second show moves the existing marker rather than adding a new one, so the map still
		// holds only one marker.
		location.show(map, new com.amap.api.maps.model.LatLng(39.90, 116.395));
		assertEquals(1, map.getMarkers().size());
		assertAt(39.90, 116.395, map.getMarkers().get(0).getPosition());
		location.hide();
		// hide leaves the marker on the map but invisible, which is why it still sits at index 0
		// below.
		assertFalse(map.getMarkers().get(0).isVisible());

		DirectionMarker direction = new DirectionMarker();
		direction.updateMarker(map, new com.amap.api.maps.model.LatLng(39.90, 116.40), 0);
		direction.updateMarker(map, new com.amap.api.maps.model.LatLng(39.905, 116.40), 90);
		// The direction marker comes after the hidden location marker, so it is at index 1.
		Marker heading = map.getMarkers().get(1);
		assertAt(39.905, 116.40, heading.getPosition());
		// A heading of 90 gives a marker rotation of 270, which is 360 minus 90, while the camera
		// follows the position with bearing 90 at zoom 18.
		assertEquals(270, heading.getRotateAngle(), 0);
		assertAt(39.905, 116.40, map.getCameraPosition().target);
		assertEquals(90, map.getCameraPosition().bearing, 0);
		assertEquals(18, map.getCameraPosition().zoom, 0);
	}

	/** Points come back from a Parcel, and equal points and prompts count once in a set. */
	@Test
	public void pointsParcelAndHash() {
		LatLng point = new LatLng(39.90, 116.39);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(point, 0);
		// Rewinds to the start before reading; otherwise the read would begin after the written
		// data.
		parcel.setDataPosition(0);
		assertEquals(point, parcel.readParcelable(LatLng.class.getClassLoader()));
		// Two points built from equal coordinates are equal and hash alike, so the set keeps one.
		assertEquals(1, new HashSet<LatLng>(Arrays.asList(point, new LatLng(39.90, 116.39))).size());
		Poi first = new Poi();
		Poi second = new Poi();
		// Two fresh Pois sharing typeId 3 collapse into a single set entry, so Poi equality and
		// hashing agree for these values.
		first.typeId = second.typeId = 3;
		assertEquals(1, new HashSet<Poi>(Arrays.asList(first, second)).size());
	}

	/** The system's HTTP proxy is handed out, and a wap APN read from the network's extra info gets the wap proxy. */
	@Test
	public void proxies() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("10.0.0.172", 80));
		// The default ProxySelector is JVM-wide, so it is saved here and restored in finally,
		// leaving later tests unaffected.
		ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Arrays.asList(proxy);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			// getProxy returns the very Proxy object the selector handed out.
			assertSame(proxy, DeviceInfo.getProxy(context));
		} finally {
			ProxySelector.setDefault(system);
		}

		// the preferred APN is not readable
		ShadowContentResolver.registerProviderInternal("telephony", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Every APN query fails with SecurityException, so the proxy has to come from the
				// network's extra info instead.
				throw new SecurityException();
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The mobile network's extra info names a wap APN.
		shadowOf(mobile).setExtraInfo("3gwap");
		// createHttpClient is a private static method, so it is made accessible and invoked with a
		// null receiver.
		Method create = RequestThread.class.getDeclaredMethod("createHttpClient", Context.class, NetworkInfo.class);
		create.setAccessible(true);
		HttpClient client = (HttpClient) create.invoke(null, context, mobile);
		// The client's default-proxy route parameter carries the same host as the proxy used
		// above.
		assertEquals("10.0.0.172", ((HttpHost) client.getParams().getParameter("http.route.default-proxy")).getHostName());
	}
}
