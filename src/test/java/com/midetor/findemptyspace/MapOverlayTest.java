package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.amap.api.mapcore.MapView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.RouteState;
import com.amap.api.navi.overlay.DirectionMarker;
import com.amap.api.navi.overlay.LocationMarker;
import com.amap.api.navi.overlay.RouteOverlayController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Issue 7: the navigation overlays on the map, read off the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayTest {

	private static void assertAt(double latitude, double longitude, com.amap.api.maps.model.LatLng point) {
		assertEquals(latitude, point.latitude, 1e-9);
		assertEquals(longitude, point.longitude, 1e-9);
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
