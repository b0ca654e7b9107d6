/*
 * Draws a route from a RouteData on an AMap: a polyline with a custom texture, a start marker, one
 * arrow marker per step and an end marker. setRouteInfo must be called first; drawRoute then
 * replaces what it drew before, hideRoute only hides the drawn objects, clearRoute removes them
 * and forgets the route, and moveCameraToRoute fits the camera to the route bounds. The
 * constructor and those four methods catch every Throwable, print and log it, and return, so a
 * failure partway leaves whatever was drawn so far on the map.
 */
package com.amap.api.navi.overlay;

import android.graphics.BitmapFactory;

import com.amap.api.mapcore.CameraUpdate;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.util.ErrorLog;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.RouteData;
import com.amap.api.navi.resources.NaviResources;
import com.midetor.findemptyspace.R;

import java.util.ArrayList;
import java.util.List;

public final class RouteOverlayController {
    private AMap map;
    /**
     * The line last drawn by drawRoute; it is removed at the start of every drawRoute.
     */
    private Polyline routePolyline;
    /**
     * Map-library copies of the route points, rebuilt on each drawRoute.
     */
    private List routePoints;
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Created at the first step arrow and then reused; drawRoute empties it before adding new
     * arrows.
     */
    private List arrowMarkers;
    /**
     * Line width passed to PolylineOptions.width; at 0 drawRoute draws nothing.
     */
    private float routeWidth = 20.9F;
    private RouteData routeInfo = null;
    private BitmapDescriptor routeTexture = null;

    public RouteOverlayController(AMap map) {
        try {
            this.map = map;
            this.routeInfo = null;
            // Loaded from the app assets; if this is null or loading throws, drawRoute draws
            // nothing.
            this.routeTexture = BitmapDescriptorFactory.fromAsset("custtexture.png");
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLog.log();
        }

    }

    public final void drawRoute() {
        try {
            if(this.map != null) {
                if(this.routePolyline != null) {
                    // The old line goes first, even when a check below then stops the drawing.
                    this.routePolyline.remove();
                }

                // Drawing needs a nonzero width, a route and a texture; lacking any one leaves
                // only the old line removed.
                if(this.routeWidth != 0.0F) {
                    if(this.routeInfo != null) {
                        if(this.routeTexture != null) {
                            int index = 0;
                            List points = this.routeInfo.getPoints();
                            this.routePoints = new ArrayList();
                            if(points != null) {
                                for(index = 0; index < points.size(); ++index) {
                                    // Each model LatLng is copied into the map library's LatLng,
                                    // which the polyline takes; a null point list leaves
                                    // routePoints empty and stops drawing before this loop.
                                    com.amap.api.maps.model.LatLng point = new com.amap.api.maps.model.LatLng(((LatLng)points.get(index)).getLatitude(), ((LatLng)points.get(index)).getLongitude());
                                    this.routePoints.add(point);
                                }

                                // With no points, the old start, arrow and end markers stay on the
                                // map untouched. Example: three route points give a line of three
                                // vertices and two segments.
                                if(this.routePoints.size() != 0) {
                                    this.routePolyline = this.map.addPolyline((new PolylineOptions()).addAll(this.routePoints).width(this.routeWidth).setCustomTexture(this.routeTexture));
                                    this.routePolyline.setVisible(true);
                                    index = 0;
                                    com.amap.api.maps.model.LatLng start = null;
                                    com.amap.api.maps.model.LatLng end = null;
                                    List steps = null;
                                    // start, end and steps are set only when the route has both an
                                    // origin and a destination; otherwise they stay null.
                                    if(this.routeInfo.getOrigin() != null && this.routeInfo.getDestination() != null) {
                                        start = new com.amap.api.maps.model.LatLng(this.routeInfo.getOrigin().getLatitude(), this.routeInfo.getOrigin().getLongitude());
                                        end = new com.amap.api.maps.model.LatLng(this.routeInfo.getDestination().getLatitude(), this.routeInfo.getDestination().getLongitude());
                                        steps = this.routeInfo.getSteps();
                                    }

                                    if(this.startMarker != null) {
                                        this.startMarker.remove();
                                    }

                                    if(this.endMarker != null) {
                                        this.endMarker.remove();
                                    }

                                    Marker marker;
                                    // Old arrows are removed from the map and from the list.
                                    if(this.arrowMarkers != null && this.arrowMarkers.size() > 0) {
                                        for(index = 0; index < this.arrowMarkers.size(); ++index) {
                                            marker = (Marker)this.arrowMarkers.get(index);
                                            if(marker != null) {
                                                marker.remove();
                                            }
                                        }
                                        // Clearing lets the same list collect this draw's arrows.
                                        this.arrowMarkers.clear();
                                    }

                                    // The start marker is added before the arrows and the end
                                    // marker after them; all three images are decoded from the app
                                    // resources on each draw.
                                    this.startMarker = this.map.addMarker((new MarkerOptions()).position(start).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NaviResources.getResources(), R.drawable.img_success_coner))));
                                    if(steps != null && steps.size() > 0) {
                                        for(index = 0; index < steps.size(); ++index) {
                                            // Each step element is cast to a model LatLng; any
                                            // other element type throws, is caught below, and
                                            // stops the arrows part way with no end marker added.
                                            LatLng step = (LatLng)steps.get(index);
                                            com.amap.api.maps.model.LatLng stepPosition = new com.amap.api.maps.model.LatLng(step.getLatitude(), step.getLongitude());
                                            marker = this.map.addMarker((new MarkerOptions()).position(stepPosition).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NaviResources.getResources(), R.drawable.indicator_arrow))));
                                            // Created only once a step arrow exists, so a route
                                            // without steps leaves it null.
                                            if(this.arrowMarkers == null) {
                                                this.arrowMarkers = new ArrayList();
                                            }

                                            this.arrowMarkers.add(marker);
                                        }
                                    }

                                    this.endMarker = this.map.addMarker((new MarkerOptions()).position(end).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NaviResources.getResources(), R.drawable.back_top))));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLog.log();
        }

    }

    /**
     * Only stores the reference; nothing is drawn until drawRoute.
     */
    public final void setRouteInfo(RouteData routeData) {
        this.routeInfo = routeData;
    }

    public final void hideRoute() {
        try {
            if(this.routePolyline != null) {
                // Hiding keeps every overlay on the map; the next drawRoute removes them and adds
                // new ones, setting the new line visible again.
                this.routePolyline.setVisible(false);
            }

            int index;
            if(this.startMarker != null) {
                this.startMarker.setVisible(false);
            }

            if(this.arrowMarkers != null) {
                for(index = 0; index < this.arrowMarkers.size(); ++index) {
                    ((Marker)this.arrowMarkers.get(index)).setVisible(false);
                }
            }

            if(this.endMarker != null) {
                this.endMarker.setVisible(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLog.log();
        }

    }

    public final void moveCameraToRoute() {
        try {
            if(this.routeInfo != null) {
                // Builds the camera change from the route's bounds; a null map is only
                // caught by the catch.
                CameraUpdate cameraUpdate = CameraUpdate.newLatLngBounds(this.routeInfo.getBounds());
                this.map.moveCamera(cameraUpdate);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLog.log();
        }

    }

    /**
     * Removes the line and the start, step and end markers, and forgets the route.
     */
    public final void clearRoute() {
        try {
            if(this.routePolyline != null) {
                this.routePolyline.remove();
            }

            if(this.startMarker != null) {
                this.startMarker.remove();
            }

            if(this.arrowMarkers != null) {
                for(int index = 0; index < this.arrowMarkers.size(); ++index) {
                    ((Marker)this.arrowMarkers.get(index)).remove();
                }
            }

            if(this.endMarker != null) {
                this.endMarker.remove();
            }

            // With the route gone, drawRoute only removes the old line again and moveCameraToRoute
            // does nothing until setRouteInfo supplies a new route.
            this.routeInfo = null;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLog.log();
        }

    }
}
