/*
 * Drives walking navigation as one shared instance: it posts a route request, parses the JSON
 * reply into a RouteState and reports position, guidance and status through a NaviCallback. The
 * route goes to a RouteMatcher, which snaps live locations in onLocationChanged, and to a
 * TurnHintBuilder for spoken prompts. A SimulateNavThread can instead replay the route point by
 * point. Both paths fill a CameraConfig through fillGuideInfo. Calls run setDestination and
 * initRequestUrl, then requestRoute, then onRouteResult with the reply, then startNavigation or
 * startSimulation. route, stepIndex, segmentIndex, matchedPoint, radius and running are plain
 * fields that the simulation thread also writes.
 */
package com.amap.api.navi.guide;

import android.content.Context;
import android.location.Location;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.NaviEngine;
import com.amap.api.navi.ResponseListener;
import com.amap.api.navi.auth.DeviceInfo;
import com.amap.api.navi.model.CameraConfig;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.Poi;
import com.amap.api.navi.model.RouteState;
import com.amap.api.navi.model.RouteStep;
import com.amap.api.navi.util.ErrorLog;
import com.amap.api.navi.util.RequestData;
import com.amap.api.navi.util.RequestThreadPool;
import com.amap.api.util.MapUtils;
import com.navi.core.NaviCallback;
import com.navi.core.NaviLocation;
import com.route.match.core.MatchResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步行路线导航功能主类。
 *      -- 封装步行导航逻辑，更新导航数据并通过回调接口发送导航数据。
 */
public final class WalkNavigator implements NaviEngine {

    /**
     * Set by getInstance on first use and cleared by release, so the instance created after a
     * release is built from fresh arguments.
     */
    private static WalkNavigator sInstance = null;
    
    /**
     * Static result of the last checkApiError call: 1 means no mapped API error, and onRouteEvent
     * forwards any other value as a status.
     */
    private static int errorCode = 1;
    /**
     * 当前路线的相关信息。
     */
    RouteState route = null;

    /**
     * 模拟导航线程的同步锁。
     */
    Object lock = new Object();

    /**
     * 当前用户所处的步骤索引(在步骤列表中的索引)。
     */
    int stepIndex = 0;

    /**
     * 当前用户所处的分段索引。
     */
    int segmentIndex = 0;

    /**
     * 当前用户处于段落中的匹配点。
     */
    LatLng matchedPoint = null;

    /**
     * 匹配到引导信息时的距离范围。
     */
    int radius = 5;

    /**
     * Passed to DeviceInfo here and to RequestThreadPool in requestRoute; release sets it to null.
     */
    private Context context;

    /**
     * 导航数据回调接口。
     */
    NaviCallback listener;

    /**
     * 导航播报。
     */
    TurnHintBuilder guideHelper;

    /**
     * 判断是否正在模拟导航。
     */
    boolean running = false;

    /**
     * 负责路线请求的线程池。
     */
    private RequestThreadPool requestPool;

    /**
     * Handed to RequestThreadPool together with each route request.
     */
    private ResponseListener responseListener;

    /**
     * 模拟导航线程。
     */
    private Thread workerThread;

    /**
     * Matcher for live locations. parseRoute disables it and gives it the new route,
     * startNavigation enables and resets it, and stopSimulation disables it.
     */
    private RouteMatcher routeStore;

    /**
     * Null until initRequestUrl runs, and every RequestData built in requestRoute uses it, so
     * initRequestUrl must be called first.
     */
    private String requestUrl;

    /**
     * 目的地。
     */
    private LatLng destination;

    /**
     * 起点地点。
     */
    private LatLng origin;

    /**
     * Private so that instances come only from getInstance. DeviceInfo.getInstance is called with
     * the context and its result is not kept.
     */
    private WalkNavigator(Context context, ResponseListener responseListener,
            NaviCallback listener) {
        this.context = context;
        this.responseListener = responseListener;
        this.listener = listener;
        DeviceInfo.getInstance(this.context);
        this.guideHelper = TurnHintBuilder.getInstance();
        this.routeStore = RouteMatcher.getInstance(listener);
    }

    /**
     * 从起始步骤开始查找包含指定点索引的步骤，路线为空时返回-1，找不到时返回0。
     */
    static int findStepIndex(int pointIndex, RouteState route, int startStep) {
        if (route == null) {
            return -1;
        }
        // The search starts at startStep, so a caller that passes its last step never moves
        // backwards. If no step at or after it covers pointIndex, 0 is returned. With ranges 0..2
        // and 3..4, point 3 searched from step 0 gives 1, and point 7 gives 0.
        for (; startStep < route.getTotalCount(); startStep++) {
            if (route.getPointList() != null) {
                RouteStep step = route.getPointList().get(startStep);
                // A step covers the inclusive point range from its first to its last point index,
                // as set in parseRoute; for steps of 3 and 2 points the ranges are 0..2 and 3..4.
                if (step != null && pointIndex >= step.getFirstPointIndex()
                        && pointIndex <= step.getLastPointIndex()) {
                    return startStep;
                }
            }
        }
        return 0;
    }

    /**
     * The arguments only matter on the first call. Later calls return the existing instance, with
     * its original context and callbacks, until release clears it.
     */
    public static synchronized WalkNavigator getInstance(Context context,
            ResponseListener responseListener, NaviCallback listener) {
        if (sInstance == null) {
            sInstance = new WalkNavigator(context, responseListener, listener);
        }
        return sInstance;
    }

    /**
     * Route type 0 asks for driving routes, any other for walking ones. The host is AMap's unless
     * the FES_SERVER setting points at the stand-ins on this machine.
     */
    public final void initRequestUrl(int routeType) {
        requestUrl = DeviceInfo.getServerUrl("https://restapi.amap.com")
                + (routeType == 0 ? "/v3/direction/driving?" : "/v3/direction/walking?");
    }

    public final RouteState getRoute() {
        return route;
    }

    @Override
    public final void onNaviInfoUpdate(int arg0, double arg1, double arg2,
            double arg3, double arg4, int arg5, int arg6, int arg7, int arg8,
            int arg9, int arg10) {
    }

    /**
     * mode and strategy are not read. The origin must come from an earlier requestRoute, otherwise
     * nothing is sent and 0 is returned. The matcher is reset before the same origin and
     * destination are requested again.
     */
    @Override
    public final int queryRoute(int mode, int strategy) {
        
        if (this.origin != null) {
            // 清空缓存路线
            this.routeStore.reset();
            // 计算路线
            return requestRoute(origin);
        }
        
        return 0;
    }

    @Override
    public final void onRouteEvent(int requestType, int responseCode, int message) {
        
        // Message 2 maps to status 3 whatever errorCode holds. Otherwise the code left by the last
        // checkApiError is sent, and nothing is sent while it is 1. requestType and responseCode
        // are not read.
        if(message == 2) {
            if (listener != null) {
                listener.onStatus(3);
            }
        }
        else if(errorCode != 1) {
            if (listener != null) {
                listener.onStatus(errorCode);
            }
        }
    }

    /**
     * 向服务器请求步行路线，未设置目的地时返回0。
     */ 
    public final int requestRoute(LatLng origin) {

        // Needs a destination from setDestination. The origin is kept so that queryRoute can
        // repeat the request. A return of 1 only means the request was queued; the route arrives
        // later through onRouteResult.
        if (this.destination != null) {
            
            //设置起点位置
            this.origin = origin;
            // 生成请求参数
            byte[] requestBody = buildRequestBody(this.origin, this.destination);
            // 线程池初始化
            this.requestPool = RequestThreadPool
                    .getInstance(this.context, this.responseListener);
            // The 20 here is the same value that onRouteResult checks as requestType.
            RequestData request = new RequestData(requestUrl, null,
                    20, requestBody);
            this.requestPool.enqueue(request);
            
            return 1;
        }
        
        return 0;
    }

    public final void release() {
        // Interrupting wakes the simulation from its sleep. running is also cleared below, so the
        // loop condition fails at its next check.
        if (this.workerThread != null) {
            this.workerThread.interrupt();
        }

        if (this.guideHelper != null) {
            TurnHintBuilder.reset();
        }

        this.running = false;

        // After clearInstance, the next getInstance call builds a new navigator.
        clearInstance();
        this.context = null;
        this.responseListener = null;
        this.listener = null;
        this.requestPool = null;
    }

    private static synchronized void clearInstance() {
        sInstance = null;
    }

    public final void setDestination(double longitude, double latitude) {
        // The same LatLng is updated in place on later calls; the argument order is longitude
        // first.
        if (this.destination == null) {
            this.destination = new LatLng();
        }
        this.destination.setLatitude(latitude);
        this.destination.setLongitude(longitude);
    }

    /**
     * 处理路线请求返回的数据并解析为路线对象。
     */
    public final void onRouteResult(int requestType, byte[] routeData, int dataSize) {

        // Replies with any other request type are ignored. route is overwritten with the parse
        // result, so a failed parse leaves it null and startSimulation then refuses to run.
        if (requestType == 20) {
            this.route = parseRoute(routeData, dataSize);
            if (this.route != null && listener != null) {
                listener.onStatus(1);
            }
        }
    }

    private RouteState parseRoute(byte[] responseData, int dataSize) {
        
        // The matcher stays disabled from here until startNavigation enables it again.
        if(this.routeStore != null) {
            this.routeStore.setEnabled(false);
        }
        
        // The two-byte minimum also guards the gzip check below, which reads the first two bytes.
        if (responseData == null || dataSize < 2) {
            // 请求结果为空
            if (this.listener != null) {
                this.listener.onStatus(5);
            }
            return null;
        }
        
        byte target[] = responseData;
        
        // gzip压缩的数据先解压
        if(target[0] == (byte) 31 && target[1] == (byte) 139) {
            target = MapUtils.gunzip(target);
        }
        
        String res = null;
        try {
            res = new String(target, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (res == null || res.equals("")) {
            if (this.listener != null) {
                this.listener.onStatus(5);
            }
            return null;
        }
        
        // 检查Api错误
        if(checkApiError(res) && this.listener != null) {
            this.listener.onStatus(4);
        }
        
        try{
            JSONObject jsonObject = new JSONObject(res);
            if (!jsonObject.has("route")) {
                if (this.listener != null) {
                    this.listener.onStatus(5);
                }
                return null;
            } else {
                // The field is replaced before the reply is fully read, so during parsing route
                // holds the partial object.
                this.route = new RouteState();
                
                JSONObject route = jsonObject.getJSONObject("route");
                // Without paths the empty route is returned rather than null, so onRouteResult
                // reports status 1 after this status 5.
                if(!route.has("paths")) {
                    if (this.listener != null) {
                        this.listener.onStatus(5);
                    }
                    return this.route;
                }
                
                JSONArray paths = route.getJSONArray("paths");
                if(paths.length() > 0) {
                    // Only the first path is read; the request asks for multipath=0.
                    JSONObject path = paths.getJSONObject(0);
                    
                    // 读路径总距离
                    this.route.setDistance(ErrorLog.toInt(ErrorLog.readString(
                            path, "distance")));

                    // 读路径总时间 
                    this.route.setDuration((int) ErrorLog.parseNumber(getStringField(
                            path, "duration")));

                    // 取转折点列表
                    List<LatLng> turnList = new ArrayList<LatLng>();

                    // 读点列表       
                    List<RouteStep> pointList = null;
                    // A path without steps leaves the point list, turn list and step count unset
                    // on the new route.
                    if(path.has("steps")) {
                        JSONArray steps = path.getJSONArray("steps");
                        pointList = new ArrayList<RouteStep>();
                        if (steps == null) {
                            return null;
                        }

                        int pointCount = 0;
                        for (int i = 0; i < steps.length(); i++) {
                            RouteStep step = new RouteStep();
                            JSONObject pt = steps.getJSONObject(i);
                            getStringField(pt, "instruction");
                            getStringField(pt, "orientation");
                            String name = getStringField(pt, "road");
                            // Steps without a road name get the fixed fallback name.
                            if ("".equals(name))
                                name = "无名路";
                            step.setName(name);

                            // 设置路段的处理
                            // 第i条路段的长度和所需的时间
                            step.setLength(ErrorLog.toInt(getStringField(
                                    pt, "distance")));
                            step.setDuration(ErrorLog.toInt(
                                    getStringField(pt, "duration")));
                            // 转换转折点
                            List<LatLng> pl = ErrorLog.parsePolyline(pt, "polyline");
                            for (int x = 0; x < pl.size(); x++) {
                                // The north-east corner tracks the largest latitude and
                                // longitude, the south-west corner the smallest.
                                if (this.route.getNortheast().getLatitude() < pl.get(x)
                                        .getLatitude()) {
                                    this.route.getNortheast().setLatitude(pl.get(x)
                                            .getLatitude());
                                }
                                if (this.route.getNortheast().getLongitude() < pl.get(x)
                                        .getLongitude()) {
                                    this.route.getNortheast().setLongitude(pl.get(x)
                                            .getLongitude());
                                }
                                if (this.route.getSouthwest().getLatitude() > pl.get(x)
                                        .getLatitude()) {
                                    this.route.getSouthwest().setLatitude(pl.get(x)
                                            .getLatitude());
                                }
                                if (this.route.getSouthwest().getLongitude() > pl.get(x)
                                        .getLongitude()) {
                                    this.route.getSouthwest().setLongitude(pl.get(x)
                                            .getLongitude());
                                }
                            }
                            // 设置路段起止点在路线点列表中的索引
                            step.setFirstPointIndex(pointCount);
                            // Point indices are cumulative across steps: a step of 4 points that
                            // starts at 6 gets first index 6 and last index 9, and the next step
                            // starts at 10.
                            if (pl != null) {
                                pointCount = pl.size() + pointCount;
                            }
                            // A step with an empty polyline gets its last index below its first, so
                            // findStepIndex never matches it.
                            step.setLastPointIndex(pointCount - 1);
                            step.setSegments(pl);
                            // turnList is the concatenation of all step polylines in order. A
                            // step's first and last point indices therefore address turnList
                            // directly, which fillGuideInfo and the simulation rely on.
                            turnList.addAll(step.getSegments());
                            String instruction = getStringField(
                                    pt, "action");
                            // action becomes the description and assistant_action the icon field.
                            // fillGuideInfo compares both against fixed texts to pick a turn type.
                            step.setDescription(instruction);
                            String iconUrl = getStringField(
                                    pt, "assistant_action");
                            step.setIconUrl(iconUrl);
                            // 添加相应的路段
                            pointList.add(step);
                        }  // 路段设置完毕

                        // 设置路径起点
                        if (turnList.size() > 0) {
                            LatLng p = turnList.get(0);
                            this.route.setStartPoint(p);
                            // and the end point, near which RouteMatcher reports arrival
                            this.route.setEndPoint(turnList.get(turnList.size() - 1));
                        }
                        this.route.setTurnList(turnList);
                        this.route.setPointList(pointList);
                        // 设置路段总数
                        this.route.setTotalCount(steps.length());
                    }
                }
                
                ErrorLog.checkBounds(
                        this.route.getSouthwest().getLatitude(),
                        this.route.getSouthwest().getLongitude(),
                        this.route.getNortheast().getLatitude(),
                        this.route.getNortheast().getLongitude());
                // The map library's own LatLng is written out in full because the imported LatLng
                // is the navigation model type.
                com.amap.api.maps.model.LatLng southwest = new com.amap.api.maps.model.LatLng(
                        this.route.getSouthwest().getLatitude(),
                        this.route.getSouthwest().getLongitude());
                com.amap.api.maps.model.LatLng northeast = new com.amap.api.maps.model.LatLng(
                        this.route.getNortheast().getLatitude(),
                        this.route.getNortheast().getLongitude());
                LatLngBounds mapbound = new LatLngBounds(southwest, northeast);
                this.route.setBounds(mapbound);
                // 绑定到存储对象
                if(this.routeStore != null) {
                    this.routeStore.setRouteState(this.route);
                }
                // 设置引导
                if (this.guideHelper != null) {
                    this.guideHelper.buildGuideItems(this.route);
                }
            }
        }catch(JSONException jsonException) {
            // A JSON failure makes the method return null, which onRouteResult stores in route,
            // discarding the partial object.
            res = null;
        }
        
        if (res != null) {
            return this.route;
        }
        
        return null;
    }

    /**
     * errorCode is reset to 1 first and is then set from info only when status is "0": key and
     * privilege errors give 13 and 16, service errors give 14, 15, 17 and 19, and invalid
     * parameters give 18. For {"status":"0","info":"OVER_QUOTA"} the result is true with errorCode
     * 17. A missing status or info, status "1", any other status, or an unlisted info gives false.
     * Unparsable text gives true with errorCode still 1.
     */
    private static boolean checkApiError(String res) {

        String status = "0";
        String info = "INVALID_PARAMS";
        boolean err = false;
        
        try {
            errorCode = 1;
            
            JSONObject jsonObject = new JSONObject(res);
            // 获取状态
            if (!jsonObject.has("status") || !jsonObject.has("info")) {
                return false;
            }
            
            status = jsonObject.getString("status");
            info = jsonObject.getString("info");
            
            if (status.equals("1")) {
                return false;
            }
            
            if (status.equals("0")) {
                if (info.equals("INVALID_USER_KEY")
                        || info.equals("INSUFFICIENT_PRIVILEGES")) {
                   
                    if(info.equals("INVALID_USER_KEY")) {
                        errorCode = 13;
                    }
                    
                    if(info.equals("INSUFFICIENT_PRIVILEGES")) {
                        errorCode = 16;
                    }
                    
                    err = true;
                } else if (info.equals("SERVICE_NOT_EXIST")
                        || info.equals("SERVICE_RESPONSE_ERROR")
                        || info.equals("OVER_QUOTA")
                        || info.equals("UNKNOWN_ERROR")) {
                    
                    if(info.equals("SERVICE_NOT_EXIST")) {
                        errorCode = 14;
                    }
                    
                    if(info.equals("SERVICE_RESPONSE_ERROR")) {
                        errorCode = 15;
                    }
                    
                    if(info.equals("OVER_QUOTA")) {
                        errorCode = 17;
                    }
                    
                    if(info.equals("UNKNOWN_ERROR")) {
                        errorCode = 19;
                    }

                    err = true;
                } else if (info.equals("INVALID_PARAMS")) {
                    if(info.equals("INVALID_PARAMS")) {
                        errorCode = 18;
                    }
                    err = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            err = true;
        }

        return err;
    }

    /**
     * Returns "" for a null object, a missing key, or a value whose string form is "[]", so empty
     * arrays read as empty text. Otherwise optString returns the value as text.
     */
    private static String getStringField(JSONObject object, String key)
            throws JSONException {
        if (object == null) {
            // 没有获取到
            return "";
        }

        if (object.has(key) && !object.getString(key).equals("[]")) {
            return object.optString(key);
        } else {
            return "";
        }

    }

    @Override
    public final void onLocationChanged(Location newloc) {
        // The field is copied once, so the whole update uses one route even if onRouteResult
        // replaces it meanwhile.
        final RouteState route = this.route;

        if (route != null && newloc != null) {
            NaviLocation data = new NaviLocation();
            data.bearing = (int) newloc.getBearing();
            data.latitude = newloc.getLatitude();
            data.longitude = newloc.getLongitude();
            data.speed = (int) newloc.getSpeed();
            // matchState starts at 0 and becomes 1 only when a matched point is reported. The same
            // 0 is also used as the camera tilt.
            int accuracy = 0;
            data.matchState = accuracy;

            // 匹配
            MatchResult match = this.routeStore.match(newloc);
            
            if (match != null) {
                this.stepIndex = match.getStepIndex();
                this.segmentIndex = match.getSegmentIndex();
                this.matchedPoint = match.getPoint();
                // These fields are shared with notifyGuide and with the simulation thread, which
                // uses radius for its interpolation.
                this.radius = match.getRadius();

                // On arrival the raw location is reported rather than a matched point, and no
                // navigation info or prompt is sent.
                if (match.isArrived()) {
                    data.bearing = (int) newloc.getBearing();
                    data.latitude = newloc.getLatitude();
                    data.longitude = newloc.getLongitude();
                    data.speed = (int) newloc.getSpeed();
                    data.matchState = accuracy;
                    this.listener.onLocation(data);
                    this.listener.onArrive();
                    return;
                }   // 到达终点
                else {
                    Poi item = this.guideHelper
                            .matchGuideItem(match.getStepIndex(), match.getSegmentIndex(), match.getPoint(),
                                    this.route, match.getRadius());
                    List<LatLng> turnList = this.route.getTurnList();
                    List<RouteStep> pointList = this.route.getPointList();
                    // Without steps, or below when the match has no point, the method returns
                    // without any onLocation call.
                    if (pointList == null) {
                        return;
                    }
                    int rLen = this.route.getTotalCount();
                    // 匹配点需要绘制
                    CameraConfig config = new CameraConfig();
                    if (match.getPoint() == null) {
                        return;
                    }
                    // The reported location is snapped to the matched point.
                    data.latitude = match.getPoint().getLatitude();
                    data.longitude = match.getPoint().getLongitude();
                    config.latitude = match.getPoint().getLatitude();
                    config.longitude = match.getPoint().getLongitude();
                    config.tilt = accuracy;
                    config.segmentIndex = match.getSegmentIndex();
                    config.stepIndex = match.getStepIndex();
                    // Type 1 marks live updates; the simulation sends type 2.
                    config.type = 1;
                    accuracy = 1;
                    //填充导航信息
                    fillGuideInfo(config, match.getStepIndex(), rLen, pointList, match.getPoint(), turnList);
                    // config.bearing and data.bearing are both overwritten with the matcher's
                    // bearing after fillGuideInfo sets its values.
                    config.bearing = match.getBearing();
                    data.bearing = match.getBearing();
                    config.turnIndex = -1;
                    this.listener.onNaviInfo(config);
                    // 播报引导
                    if (item != null && item.name != null) {
                        // Prompts are sent with kind 2; notifyGuide repeats a prompt with kind 1.
                        this.listener.onText(2, item.name);
                    }   // 是否有导航信息
                    data.speed = (int) newloc.getSpeed();
                    data.matchState = accuracy;
                }
            }
            this.listener.onLocation(data);
        } // route和newloc不为空
    }

    static void fillBearing(CameraConfig config, LatLng src, LatLng des) {
        // The value is the angle between the two points, stored in bearing and truncated
        // to an int.
        config.bearing = (int) ErrorLog.calculateAngle(
                src.getLatitude(), src.getLongitude(),
                des.getLatitude(), des.getLongitude());
    }

    static boolean isPaused() {
        return false;
    }

    /**
     * 模拟导航结束后重置匹配状态，并把位置恢复到路线起点。
     */
    static void resetSimulation(WalkNavigator navigator) {
        navigator.stepIndex = 0;
        navigator.segmentIndex = 0;
        navigator.matchedPoint = null;

        if (navigator.route != null) {
            List<LatLng> turnLst = navigator.route
                    .getTurnList();
            List<RouteStep> pointLst = navigator.route
                    .getPointList();
            if (pointLst != null) {
                int rLen = navigator.route.getTotalCount();
                // More than two points are required. Shorter routes get only the field reset and
                // no camera update.
                if (turnLst != null && turnLst.size() > 2) {
                    LatLng start = turnLst.get(0);
                    LatLng second = turnLst.get(1);
                    CameraConfig config = new CameraConfig();
                    config.latitude = start.getLatitude();
                    config.longitude = start.getLongitude();
                    config.tilt = 0;
                    config.segmentIndex = 0;
                    config.stepIndex = 0;
                    config.type = 2;
                    // The view is rebuilt as if standing on the first point of step 0, facing the
                    // second point.
                    navigator.fillGuideInfo(config, 0, rLen, pointLst, start,
                            turnLst);
                    fillBearing(config, start,
                            second);
                    config.turnIndex = -1;
                    if (navigator.listener != null) {
                        navigator.listener.onNaviInfo(config);
                    }
                } // 长度是否为空
            }
        }
    }

    final void fillGuideInfo(CameraConfig config, int stepIndex, int stepCount, List<RouteStep> sList, LatLng pos,
            List<LatLng> turnList) {
        // A step index at or past the step count leaves config untouched, totals included.
        if (stepIndex < stepCount) {
            if (sList != null) {
                RouteStep state = sList.get(stepIndex);
                if (state != null) {
                    // The distance is measured to the last point of the current step, which is the
                    // index getLastPointIndex in turnList.
                    config.distance = ErrorLog.distance(pos, turnList.get(state.getLastPointIndex()));
                    if (state.getLength() != 0) {
                        // The step's time is scaled by the share of its length still ahead: 50
                        // left of a 200-long step that takes 160 gives 50 * 160 / 200 = 40. A
                        // zero-length step keeps config.duration at its default.
                        config.duration = config.distance * state.getDuration() / state.getLength();
                    }
                    config.roadName = state.getName();
                    String des = state.getDescription();
                    String icon = state.getIconUrl();

                    // The icon text is checked first, then exact descriptions, then substrings in
                    // the listed order. The first match wins and anything else gives 0, so a
                    // description containing two of the substrings gets the type of the earlier
                    // one.
                    config.turnType = icon != null && "到达目的地".equals(icon) ? 15
                            : "右转".equals(des) ? 3
                                    : "左转".equals(des) ? 2
                                            : "向右后方行走".equals(des) ? 7
                                                    : "向左后方行走".equals(des) ? 6
                                                            : "向右前方行走".equals(des) ? 5
                                                                    : "向左前方行走".equals(des) ? 4
                                                                            : "往前走".equals(des) ? 9
                                                                                    : (des != null && des.contains("直行")) ? 9
                                                                                            : (des != null && des.contains("靠左")) ? 17
                                                                                                    : (des != null && des.contains("靠右")) ? 18
                                                                                                            : des != null && des.contains("通过人行横道") ? 19
                                                                                                                    : (des != null && des.contains("通过过街天桥")) ? 20
                                                                                                                            : des != null && des.contains("通过地下通道") ? 21
                                                                                                                                    : (des != null && des.contains("通过广场")) ? 22
                                                                                                                                            : (des != null && des.contains("到道路斜对面")) ? 23
                                                                                                                                                    : 0;
                    // The last step has no next step, so the fixed destination text is used as the
                    // next road name.
                    if (stepIndex < sList.size() - 1) {
                        RouteStep nextstep = sList.get(stepIndex + 1);
                        if (nextstep != null) {
                            config.nextRoadName = nextstep.getName();
                        }
                    } else {
                        config.nextRoadName = "目的地";
                    }
                }   // state不为空
            }
            // The totals are the remainder of the current step plus the full length and duration
            // of every later step: 50 left plus steps of 120 and 80 gives 250. Later steps are
            // read from this.route rather than from sList.
            config.totalDistance = config.distance;
            config.totalDuration = config.duration;
            for (int i = stepIndex + 1; i < stepCount; i++) {
                List<RouteStep> pointList = this.route.getPointList();
                if (pointList != null) {
                    RouteStep curstate = pointList.get(i);
                    if (curstate != null) {
                        config.totalDistance += curstate.getLength();
                        config.totalDuration += curstate.getDuration();
                    }
                }
            }
        }   // 匹配点是否有效
    }

    /**
     * Builds a form-style body with the key, both points, a single path and JSON output. If UTF-8
     * encoding failed, the body would be empty.
     */
    private static byte[] buildRequestBody(LatLng origin, LatLng destination) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("key=").append(DeviceInfo.apiKey);
        buffer.append("&origin=").append(ErrorLog.formatPoint(origin));
        buffer.append("&destination=").append(ErrorLog.formatPoint(destination));
        buffer.append("&multipath=0").append("&output=json");
        byte[] dataBuffer = new byte[0];
        try {
            dataBuffer = buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return dataBuffer;
    }
    
    /**
     * 开始模拟导航。
     */
    @Override
    public final int startSimulation() {

        // Returns 1 when a thread is started, and 0 when a simulation is running or no route
        // exists.
        if (!this.running && this.route != null) {
            this.workerThread = new SimulateNavThread(this);
            this.workerThread.start();
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final int startNavigation() {
        
        // The matcher is enabled and reset even when no route exists, and the method returns 1 in
        // every case.
        this.routeStore.setEnabled(true);
        this.routeStore.reset();
        
        RouteState route = this.route;
        
        if (route == null) {
            return 1;
        }
        
        String distanceDes = MapUtils.formatDistance(this.route.getDistance());
        String timeDes = MapUtils.formatDistance(ErrorLog.convertTime(this.route.getDuration()));

        //初始化当前位置，便于导航开始时进行引导
        MatchResult mapMatchedPos = new MatchResult();
        mapMatchedPos.setBearing(0);
        mapMatchedPos.setPoint(this.route.getStartPoint());
        this.matchedPoint = this.route.getStartPoint();
        mapMatchedPos.setSegmentIndex(0);
        mapMatchedPos.setArrived(false);
        mapMatchedPos.setRadius(1);
        mapMatchedPos.setStepIndex(0);

        if (!mapMatchedPos.isArrived()) {
            Poi item = guideHelper
                    .matchGuideItem(mapMatchedPos.getStepIndex(),
                            mapMatchedPos.getSegmentIndex(), mapMatchedPos.getPoint(),
                            this.route, mapMatchedPos.getRadius());
            List<LatLng > turnList = this.route.getTurnList();
            List<RouteStep> pointList = this.route.getPointList();
            if (pointList == null) {
                return 1;
            }
            int rLen = this.route.getTotalCount();
            CameraConfig config = new CameraConfig();
            if (mapMatchedPos.getPoint() != null) {
                config.latitude = mapMatchedPos.getPoint().getLatitude();
                config.longitude = mapMatchedPos.getPoint().getLongitude();
                config.tilt = 0;
                config.segmentIndex = mapMatchedPos.getSegmentIndex();
                config.stepIndex = mapMatchedPos.getStepIndex();
                config.type = 1;
                fillGuideInfo(config, mapMatchedPos.getStepIndex(), rLen, pointList, mapMatchedPos.getPoint(), turnList);
                config.bearing = mapMatchedPos.getBearing();
                config.turnIndex = -1;
                this.listener.onNaviInfo(config);
                if (item != null && item.name != null) {
                    // The first prompt is prefixed with the route's total distance and time.
                    String guide = "导航开始,全程" + distanceDes + ",耗时" + timeDes + "," + item.name;
                    this.listener.onText(2, guide);
                }
            }
        }
        return 1;         
    }

    /**
     * 停止模拟导航，中断模拟线程。
     */
    @Override
    public final void stopSimulation() {
        
        // Live matching is disabled as well, so startNavigation must run again before locations
        // are matched.
        this.routeStore.setEnabled(false);
          
        // The interrupt ends the thread's sleep at once. Clearing running ends the loop at its
        // next check even without the interrupt.
        if (this.workerThread != null && this.running) {
            this.workerThread.interrupt();
        }
        
        this.running = false;
    }

    @Override
    public final int notifyGuide() {
        // Repeats the prompt for the current step, segment and matched point, as last set by live
        // matching or the simulation. Returns 1 only when a prompt exists and a listener is set.
        if (this.guideHelper != null) {
            Poi item = this.guideHelper.getGuideItem(this.stepIndex,
                    this.segmentIndex, this.matchedPoint, this.route);
            if (item != null) {
                if (this.listener != null) {
                    this.listener.onText(1, item.name);
                    return 1;
                }
            }
        }
        return 0;
    }
}
