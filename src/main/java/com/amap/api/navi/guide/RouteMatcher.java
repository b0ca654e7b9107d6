package com.amap.api.navi.guide;

import android.location.Location;

import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.RouteStep;
import com.amap.api.navi.model.RouteState;
import com.amap.api.navi.util.ErrorLog;
import com.navi.core.NaviCallback;
import com.route.match.core.MatchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that snaps location fixes onto the route's turn list and produces MatchResult, reporting
 * off-route and arrival.
 */
public final class RouteMatcher
{
  private static final float MAX_DIRECTION = 360F;
  private static RouteMatcher instance = null;
  private int segmentBearing;
  private LatLng lastPoint;
  private int index;

  private MatchResult matchResult;
  private RouteState routeState=null;
  private int threshold = 30;
  private ArrayList<Location> locations = new ArrayList();
  private int heading = -99;
  private boolean onRoute = false;
  private long lastTime = 0L;

  private LatLng matchedPoint;
  private int nearCount = 0;
  private int farCount = 0;
  private boolean enabled = false;
  private NaviCallback callback;
   boolean arrived = false;
  private RouteMatcher(NaviCallback callback)
  {
    new ArrayList();
    this.segmentBearing = 0;
    this.callback = callback;
  }

  /**
   * Only the first callback is kept; later calls return the existing instance and ignore their
   * argument.
   */
  public static synchronized RouteMatcher getInstance(NaviCallback callback) {
    if (instance == null) {
      instance = new RouteMatcher(callback);
    }
    return instance;
  }

  public final MatchResult match(Location l) {
    if (l == null) {
      return null;
    }
    if (this.routeState ==null) {
      return null;
    }
    // The match radius is restored to 30 on every call, so a change made between calls lasts at
    // most one call.
    this.threshold = 30;
    // The history is trimmed before the add, so it holds at most six fixes.
    if (this.locations.size() > 5) {
      this.locations.remove(0);
    }
    this.locations.add(l);

    float speed = l.getSpeed();
    int count = this.locations.size();

    // take the heading from the latest fix while moving, or when none is known yet
    if (((speed > 3.0F) || (this.heading == -99) || ((count < 5) && (speed != 0.0F))) && (count > 0)) {
      Location location = this.locations.get(count - 1);
      speed = location.getBearing();
      // Folds the bearing into 0..360 before rounding it into heading.
      if (speed < 0.0F) {
        speed += 360.0F;
      } else
        speed = speed <= 360.0F ? speed : speed - 360.0F;
      this.heading = Math.round(speed);
    }

    // Heading and fix history are still updated while matching is disabled.
    if (!this.enabled)
      return null;
    float currentSpeed = l.getSpeed();
    if (this.routeState ==null) {
      return null;
    }
    if (this.arrived) {
      return null;
    }
    double latitude = l.getLatitude();
    double longitude = l.getLongitude();
    LatLng currentLatLng = new LatLng(latitude, longitude);
    LatLng matchLatLng = new LatLng();
    LatLng lastPointCopy = null;
    if (this.lastPoint != null)
      lastPointCopy = new LatLng(this.lastPoint.getLatitude(), this.lastPoint.getLongitude());
    int start = index;
    int end = -1;
    int matchIndex = this.index;
    List routePoints = this.routeState.getTurnList();
    int latLngSize = routePoints.size();
    // Speed is scaled by 4, rounded and capped at 20. For example, 3 m/s gives 12 and 6 m/s gives
    // 24, which is capped to 20.
    int speedPixel = (int)(4.0F * currentSpeed + 0.5D);
    int speedLimit = speedPixel > 20 ? 20 : speedPixel;
    boolean usedRoutePoint = false;
    // With no previous match, the search starts from the route point at index. usedRoutePoint
    // later makes the turn point come from end rather than index.
    if (lastPointCopy == null) {
      LatLng routePoint = (LatLng)routePoints.get(this.index);
      lastPointCopy = new LatLng(routePoint.getLatitude(), routePoint.getLongitude());
      usedRoutePoint = true;
    }

    LatLng startPoint = new LatLng(lastPointCopy.getLatitude(), lastPointCopy.getLongitude());
    int shortestDistance;
    int bound_i;
    float gBearing;
    // Re-acquiring the route by heading needs at least five fixes. With fewer, end stays -1 and
    // the forward search below runs instead.
    if (!this.onRoute)
    {
      int fromIndex = this.index;
      List points = this.routeState.getTurnList();
      int size = points.size();
      shortestDistance = 9999999;
      LatLng previous = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
      if (this.locations.size() >= 5)
      {
        bound_i = this.locations.size() - 1;
        // The bearing is compared in the same clockwise-from-north degrees as the segment angles.
        gBearing = this.locations.get(bound_i).getBearing();

        gBearing = gBearing < 0.0F ? gBearing + MAX_DIRECTION : gBearing;

        bound_i = fromIndex + 1;

        // only segments whose direction is close to the current bearing are matched
        while (bound_i < size) {
          LatLng segStart = (LatLng)points.get(bound_i - 1);
          LatLng segEnd = (LatLng)points.get(bound_i);
          // Segments whose angle differs from gBearing by more than 20 degrees, either way round
          // the circle, are skipped.
          float angleDiff = Math.abs((float)ErrorLog.calculateAngle(segStart.getLatitude(), segStart.getLongitude(), segEnd.getLatitude(), segEnd.getLongitude()) - gBearing);
          if (!(Math.min(angleDiff, MAX_DIRECTION - angleDiff) > 20.0F))
          {
            if (bound_i == fromIndex + 1) {
              segStart = previous;
            }
            LatLng matchPoint = ErrorLog.projectOnSegment(segStart, segEnd, currentLatLng);
            int pointDistance = ErrorLog.distance(matchPoint, currentLatLng);
            // Uses <= so that among equally near segments the later one wins.
            if (pointDistance <= shortestDistance) {
              end = bound_i - 1;

              matchLatLng.setLatitude(matchPoint.getLatitude());
              matchLatLng.setLongitude(matchPoint.getLongitude());
              shortestDistance = pointDistance;
            }
            previous = segStart;
          }

          bound_i++;
        }
        // A heading match farther than the threshold is discarded, which falls through to the
        // forward search.
        if (ErrorLog.distance(matchLatLng, currentLatLng) > this.threshold)
          end = -1;
      }
      else {
        end = -1;
      }

    }

    int nextIndex;
    if (end == -1) {
      int deltaTime;
      long elapsed;
      // Elapsed time in whole seconds, at least 1. For example, 3500 ms gives 3, and 1500 ms or a
      // first fix gives 1.
      if ((this.lastTime != 0L) && 
        ((elapsed = (l.getTime() - this.lastTime) / 1000L) > 1L)) {
        deltaTime = (int)elapsed;
      } else {
        deltaTime = 1;
      }

      // search the following segments; when on route, stop beyond the distance reachable since the last fix
      end = matchIndex; nextIndex = -1; int travelled = 0; int nearest = 9999999;
      LatLng segStart = lastPointCopy;
      for (int i = this.index + 1; i < latLngSize; i++)
      {
        LatLng thisLatLng = (LatLng)routePoints.get(i);
        LatLng thisMatchLatLng = ErrorLog.projectOnSegment(segStart, thisLatLng, currentLatLng);
        int currentToOriginalLine = ErrorLog.distance(segStart, thisMatchLatLng) + travelled;
        shortestDistance = ErrorLog.distance(thisMatchLatLng, currentLatLng);
        if (shortestDistance <= nearest) {
          end = i - 1;
          nextIndex = i;
          matchLatLng = thisMatchLatLng;
          nearest = shortestDistance;
        }
        // For example, with deltaTime 3 and speedLimit 12, the search stops once the distance
        // along the route passes 36. Off route, every remaining segment is scanned.
        if (this.onRoute && currentToOriginalLine > deltaTime * speedLimit) {
          break;
        }
        travelled = ErrorLog.distance(thisMatchLatLng, thisLatLng) + currentToOriginalLine;
        segStart = thisLatLng;
      }
    } else {
      nextIndex = end + 1;
    }

    int distanceToRoute = ErrorLog.distance(matchLatLng, currentLatLng);

    int turnIndex = 0;
    // Any match within the threshold counts as being on route and clears both miss counters.
    if (distanceToRoute <= this.threshold) {
      LatLng lastLatLng;
      this.onRoute = true;
      this.nearCount = 0;
      this.farCount = 0;
      if (usedRoutePoint)
        turnIndex = end;
      else {
        turnIndex = this.index;
      }
      lastLatLng = this.lastPoint;
      this.index = end;
      this.lastPoint = new LatLng(matchLatLng.getLatitude(), matchLatLng.getLongitude());
      this.matchedPoint = new LatLng(matchLatLng.getLatitude(), matchLatLng.getLongitude());
      // Both turnIndex and nextIndex index routePoints directly. nextIndex is only i or end + 1, so
      // it never exceeds the last point.
      LatLng turnLatLng = (LatLng)routePoints.get(turnIndex);
      LatLng nextLatLng = (LatLng)routePoints.get(nextIndex);

      this.segmentBearing = ((int)ErrorLog.calculateAngle(turnLatLng.getLatitude(),turnLatLng.getLongitude(), nextLatLng.getLatitude(), nextLatLng.getLongitude()));

      this.lastTime = l.getTime();

      this.matchResult = new MatchResult();
      this.matchResult.setBearing(this.segmentBearing);
      this.matchResult.setPoint(this.matchedPoint);
      this.matchResult.setSegmentIndex(this.index);

      // find the step whose point range contains the matched index
      int indexOfStep = -1;
      if (this.routeState!= null) {
        List<RouteStep> result = this.routeState.getPointList();
        int n = 0;
        while (n < result.size()) {
          int firstPointIndex = result.get(n).getFirstPointIndex();
          // The step is the first one whose last point index is at least index and whose first
          // point index is at most index. If none matches, -1 is reported.
          if (result.get(n).getLastPointIndex() >= this.index && firstPointIndex <= this.index) {
            indexOfStep = n;
            break;
          }
          n++;
        }

      }

      this.matchResult.setStepIndex(indexOfStep);
      this.matchResult.setOffRoute(false);
      this.matchResult.setRadius((int)currentSpeed);

      LatLng matchedPoint = this.matchedPoint;
      int distanceToEnd = (this.routeState != null && this.routeState.getEndPoint() != null)
        ? ErrorLog.distance(matchedPoint, this.routeState.getEndPoint()) : Integer.MAX_VALUE;

      // close enough to the destination: report arrival
      if (distanceToEnd < 40) {
        this.arrived = true;
        this.callback.onArrive();
        return null;
      }

      return this.matchResult;
    }

    // A distance between one and two thresholds (30–60) sets off-route only after six such fixes
    // in a row while on route.
    if ((this.threshold < distanceToRoute) && (this.threshold * 2 >= distanceToRoute))
    {
      this.nearCount += 1;
      if ((5 < this.nearCount) && (this.onRoute)) {
        if (this.matchResult == null) {
          this.matchResult = new MatchResult();
        }
        this.nearCount = 0;
        this.matchResult.setOffRoute(true);
      }
    }
    else {
      // Beyond twice the threshold, off-route is set from the second miss on, or right away on the
      // very first fix. The flag goes onto the previous MatchResult, which is then returned.
      this.farCount += 1;
      if ((1 < this.farCount) || (1 == this.locations.size())) {
        if (this.matchResult == null) {
          this.matchResult = new MatchResult();
        }
        this.nearCount = 0;
        this.matchResult.setOffRoute(true);
      }
    }

    return this.matchResult;

  }

  /**
   * Clears only the matching position. The arrival flag, counters, heading and history are kept.
   */
  final void reset()
  {
    this.onRoute = false;
    this.index = 0;
    this.lastPoint = null;
  }

  public final void setRouteState(RouteState routeState) {
    this.routeState = routeState;
    // A new route has not been arrived at yet.
    this.arrived = false;
    LatLng firstPoint = this.routeState.getTurnList().get(0);
    this.matchedPoint = new LatLng(firstPoint.getLatitude(), firstPoint.getLongitude());
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
