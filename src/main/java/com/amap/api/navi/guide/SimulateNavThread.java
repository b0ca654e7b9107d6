/*
 * Plays a parsed walking route back as a simulated walk on its own thread, sending one
 * CameraConfig per second through the navigator's NaviCallback. The thread reads the route from
 * the WalkNavigator it was built with and writes that navigator's stepIndex, segmentIndex,
 * matchedPoint and running fields directly, so those fields are shared with the navigator's own
 * calls. WalkNavigator.startSimulation creates and starts it. stopSimulation or release end it by
 * clearing running or by interrupting it. The loop then exits, resetSimulation moves the view back
 * to the route start, and the finish callbacks fire.
 */
package com.amap.api.navi.guide;

import com.amap.api.navi.model.CameraConfig;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.Poi;
import com.amap.api.navi.model.RouteStep;
import com.amap.api.navi.util.ErrorLog;

import java.util.List;

/**
 * 模拟导航线程类。  
 */

final class SimulateNavThread extends Thread {

    /**
     * Navigator whose route this thread reads and whose matching fields and running flag it
     * overwrites.
     */
    private WalkNavigator navigator;

    SimulateNavThread(WalkNavigator navigator) {
        super();
        this.navigator = navigator;
    }

    /**
     * 沿路线逐点移动，每秒生成一个位置并回调导航信息与引导播报。
     */
    @Override
    public final void run() {
        // Without a route nothing runs, running keeps its old value and no finish callback is
        // sent.
        if (this.navigator.route != null) {
            final int rLen = this.navigator.route.getTotalCount();
            // running is set here, inside the thread, so it only turns true once the thread has
            // actually started.
            this.navigator.running = true;
            // 使用点来处理，每次递增都是1
            List<LatLng > turnList = this.navigator.route
                    .getTurnList();
            List<RouteStep> pointList = this.navigator.route
                    .getPointList();
            int count = turnList.size();
            LatLng position = null;
            this.navigator.stepIndex = 0;
            StringBuffer guideBuf = null;
            int promptCount = 0;
            guideBuf = new StringBuffer();
            // Each pass moves toward point i+1 of the flattened point list, so n points give at
            // most n-1 moves unless interpolation repeats a segment. Clearing running or
            // interrupting the thread ends the loop at the next check.
            for (int i = 0; i < count - 1 && this.navigator.running
                    && !isInterrupted(); i++) {
                synchronized (this.navigator.lock) {
                    WalkNavigator.isPaused();
                }

                // The search starts at the previous step, so the step only moves forward; a point
                // outside every step range yields 0.
                this.navigator.stepIndex = WalkNavigator.findStepIndex(
                        i, this.navigator.route, this.navigator.stepIndex);
                
                // -1 comes only from a null route and returns at once, skipping resetSimulation,
                // the finish callbacks and the clearing of running.
                if (this.navigator.stepIndex == (-1)) {
                    return;
                }

                LatLng segmentStart = turnList.get(i);
                LatLng nextPoint = turnList.get(i + 1);
                // The point lies on segment i, also when i is stepped back below.
                int segment = i;
                if (position == null) {
                    position = turnList.get(i);
                }
                LatLng ahead;
                // The threshold is radius plus half of it in integer arithmetic. With radius 5 it
                // is 5 + 2 = 7, so a next point 20 away is approached through interpolated points
                // instead of one jump.
                if (ErrorLog.distance(position, nextPoint) > this.navigator.radius
                        + this.navigator.radius / 2) {
                    // 距离过长时在两点之间插值
                    this.navigator.matchedPoint = ErrorLog.interpolate(position,
                            nextPoint, this.navigator.radius);
                    // The segment is replayed: the bearing runs from the segment start toward its
                    // end point. i-- makes the next pass use the same i, with position now at the
                    // interpolated point.
                    ahead = nextPoint;
                    nextPoint = segmentStart;
                    i--;
                } else {
                    this.navigator.matchedPoint = nextPoint;
                    // When the next point is reached directly, the bearing points toward the point
                    // three ahead if one exists, otherwise toward the next point itself.
                    if (i < count - 3) {
                        ahead = turnList.get(i + 3);
                    } else {
                        ahead = nextPoint;
                    }
                    position = this.navigator.matchedPoint;
                }
                
                CameraConfig config = new CameraConfig();
                config.latitude = this.navigator.matchedPoint
                        .getLatitude();
                config.longitude = this.navigator.matchedPoint
                        .getLongitude();
                // 设置俯仰角
                config.tilt = 0;
                config.segmentIndex = segment;
                this.navigator.segmentIndex = segment;
                config.stepIndex = this.navigator.stepIndex;
                // Type 2 marks simulated updates; onLocationChanged and startNavigation send type
                // 1.
                config.type = 2;
                this.navigator.fillGuideInfo(config, this.navigator.stepIndex,
                        rLen, pointList, this.navigator.matchedPoint, turnList);
                WalkNavigator.fillBearing(config, nextPoint,
                        ahead);
                // position carries the point just emitted into the next pass, so the next distance
                // check starts from here.
                position = this.navigator.matchedPoint;
                config.turnIndex = -1;
                // 每次生成一个点然后进行判断是否需要引导
                if (this.navigator.guideHelper != null) {
                    if (this.navigator.route == null) {
                        this.navigator.route = this.navigator.getRoute();
                    }
                   
                    Poi item = this.navigator.guideHelper
                            .matchGuideItem(this.navigator.stepIndex,
                                    this.navigator.segmentIndex,
                                    this.navigator.matchedPoint,
                                    this.navigator.route,
                                    this.navigator.radius);                    
                    if (item != null && item.name != null) {
                        guideBuf.delete(0, guideBuf.length());
                        // Only the first prompt of the run gets the start prefix; the buffer is
                        // cleared each time so prompts never pile up.
                        if (promptCount == 0) {
                            guideBuf.append("模拟导航开始,");
                        }
                        guideBuf.append(item.name);
                        this.navigator.listener.onText(2,
                                guideBuf.toString());
                        promptCount++;
                    }   // item不为空
                }
                
                this.navigator.listener.onNaviInfo(config);
                try {
                    // One update per second. An interrupt during sleep clears the interrupted
                    // flag, so the break is what ends the loop in that case.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Reached after normal completion, after an interrupt, or after running was cleared.
            WalkNavigator.resetSimulation(this.navigator);
            if (this.navigator.listener != null) {
                this.navigator.listener.onSimulationFinished();
                this.navigator.listener.onText(1,"模拟导航结束");
            }
            this.navigator.running = false;
            // The thread was built with super() and no Runnable, so Thread.run here has nothing to
            // call.
            super.run();
        }
    }
}
