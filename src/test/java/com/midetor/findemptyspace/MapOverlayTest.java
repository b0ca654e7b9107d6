package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.mapcore.MapMarker;
import com.amap.api.mapcore.MapView;
import com.amap.api.mapcore.OverlayController;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.RouteState;
import com.amap.api.navi.overlay.DirectionMarker;
import com.amap.api.navi.overlay.LocationMarker;
import com.amap.api.navi.overlay.RouteOverlayController;
import com.map.tiles.IntPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Issue 7: the navigation overlays on the map, read off the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayTest {

	private static void assertAt(double latitude, double longitude, com.amap.api.maps.model.LatLng point) {
		assertEquals(latitude, point.latitude, 1e-9);
		assertEquals(longitude, point.longitude, 1e-9);
	}

	/** The map core's package-private parts, reached as the map view reaches them. */
	private static Field field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object create(String name, Object arg) throws Exception {
		Constructor<?> constructor = Class.forName(name).getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		return constructor.newInstance(arg);
	}

	@Test
	public void tapsOnTheInfoWindowStopThereAndTheSelectionAnchorFollowsAnUntitledMarker() throws Exception {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		Object overlay = field(mapView, "overlayManager").get(mapView);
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
		infoWindow.layout(0, 0, 100, 50);
		field(mapView, "infoWindowView").set(mapView, infoWindow);

		// The info window lies over the marker: the tap is the window's, the marker is not selected.
		GestureDetector.OnGestureListener gestures = (GestureDetector.OnGestureListener) create(
				"com.amap.api.mapcore.GestureListenerImpl", mapView);
		gestures.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertNull(field(mapView, "infoWindowMarker").get(mapView));

		field(overlay, "selectedItem").set(overlay, marker);
		((Runnable) create("com.amap.api.mapcore.OverlayRefreshTask", overlay)).run();
		assertEquals(20, ((IntPoint) field(overlay, "anchorPoint").get(overlay)).x);

		// A move message with no move observer set.
		Handler handler = (Handler) field(mapView, "messageHandler").get(mapView);
		handler.handleMessage(Message.obtain(handler, 20));
	}

	@Test
	public void overlaysDrawRouteAndMarkersFitTheCameraAndMove() throws Exception {
		MapView mapView = new MapView(RuntimeEnvironment.getApplication());
		AMap map = mapView.getMap();

		// A route as WalkNavigator builds it: east along one road, then north.
		List<LatLng> points = Arrays.asList(new LatLng(39.90, 116.39), new LatLng(39.90, 116.40),
				new LatLng(39.91, 116.40));
		RouteState route = new RouteState();
		route.setTurnList(points);
		route.setStartPoint(points.get(0));
		route.setEndPoint(points.get(2));
		route.setSteps(Arrays.asList(points.get(1)));
		LatLngBounds bounds = new LatLngBounds(new com.amap.api.maps.model.LatLng(39.90, 116.39),
				new com.amap.api.maps.model.LatLng(39.91, 116.40));
		route.setStyle(bounds);

		RouteOverlayController overlay = new RouteOverlayController(map);
		overlay.setRouteInfo(route.data);
		overlay.drawRoute();
		overlay.moveCameraToRoute();
		assertEquals(1, map.getPolylines().size());
		List<com.amap.api.maps.model.LatLng> line = map.getPolylines().get(0).getPoints();
		assertEquals(3, line.size());
		assertAt(39.90, 116.40, line.get(1));
		String texture = map.getPolylines().get(0).getCustomTexture().getAssetName();
		assertNotNull(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(texture)));
		List<Marker> markers = map.getMarkers();
		assertEquals(3, markers.size());
		assertAt(39.90, 116.39, markers.get(0).getPosition());
		assertAt(39.90, 116.40, markers.get(1).getPosition());
		assertAt(39.91, 116.40, markers.get(2).getPosition());
		assertSame(bounds, mapView.getVisibleBounds());
		assertAt(39.905, 116.395, map.getCameraPosition().target);

		overlay.clearRoute();
		assertTrue(map.getPolylines().isEmpty());
		assertTrue(map.getMarkers().isEmpty());

		LocationMarker location = new LocationMarker();
		location.show(map, new com.amap.api.maps.model.LatLng(39.90, 116.39));
		location.show(map, new com.amap.api.maps.model.LatLng(39.90, 116.395));
		assertEquals(1, map.getMarkers().size());
		assertAt(39.90, 116.395, map.getMarkers().get(0).getPosition());
		location.hide();
		assertFalse(map.getMarkers().get(0).isVisible());

		DirectionMarker direction = new DirectionMarker();
		direction.updateMarker(map, new com.amap.api.maps.model.LatLng(39.90, 116.40), 0);
		direction.updateMarker(map, new com.amap.api.maps.model.LatLng(39.905, 116.40), 90);
		Marker heading = map.getMarkers().get(1);
		assertAt(39.905, 116.40, heading.getPosition());
		assertEquals(270, heading.getRotateAngle(), 0);
		assertAt(39.905, 116.40, map.getCameraPosition().target);
		assertEquals(90, map.getCameraPosition().bearing, 0);
		assertEquals(18, map.getCameraPosition().zoom, 0);
	}
}
