package com.amap.api.mapcore;

import android.os.RemoteException;

import com.amap.api.maps.model.CameraPosition;
import com.map.tiles.FloatPoint;
import com.map.tiles.IntPoint;
import com.map.tiles.MapProjection;

/**
 * The map as its overlays, controls and markers see it: camera, projection and selection.
 */
public interface OverlayController {
	CameraPosition getCameraPosition();

	void moveCamera(CameraUpdate update);

	boolean isCompassEnabled();

	MapProjection getMapProjection();

	/**
	 * Width and height are in screen pixels; clipPolygon adds 300 pixels around them.
	 */
	int getMapWidth();

	int getMapHeight();

	/**
	 * Screen pixel to map coordinates.
	 */
	void pixelToMap(int x, int y, FloatPoint point);

	/**
	 * Geo point to map coordinates.
	 */
	void geoToMap(int x, int y, FloatPoint point);

	/**
	 * Takes degrees as doubles, latitude first, unlike the int arguments of geoToMap.
	 */
	void toScreenPoint(double latitude, double longitude, IntPoint point);

	void refresh() throws RemoteException;

	void onSelected(MapMarker marker) throws RemoteException;

	void onDeselected();

	/**
	 * True when the marker was the one whose info window is shown.
	 */
	boolean removeMarker(MapMarker marker) throws RemoteException;

	void removeById(int id);
}
