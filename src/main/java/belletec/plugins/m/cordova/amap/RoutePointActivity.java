/*
 * An Android activity that plans and draws one route on an AMap map between start and end
 * coordinates taken from the launching intent, by bus, car or on foot. onCreate reads the extras,
 * builds the progress dialog and map, and then does one of two things. It searches at once, or,
 * when no start coordinate was passed, it takes one high-accuracy location fix and uses that as
 * the start. RouteSearch runs each query asynchronously. Each of the three result callbacks hides
 * the dialog, clears any earlier overlay and draws the first returned path. The three mode buttons
 * re-run the search with the stored points, but only after a first search has begun.
 */
package belletec.plugins.m.cordova.amap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

/***
 * 路线规划
 *
 */
@SuppressLint("HandlerLeak")
public class RoutePointActivity extends Activity implements LocationSource,
        AMapLocationListener, AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener, View.OnClickListener{

    public ArrayAdapter<String> aAdapter;

    private AMap aMap;
    private MapView mapView;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    private BusRouteResult busRouteResult;
    private WalkRouteResult walkRouteResult;

    private BusRouteOverlay routeOverlay;
    private DrivingRouteOverlay drivingRouteOverlay;
    private WalkRouteOverlay walkRouteOverlay;

    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;

    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;

    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationOption = null;

    private boolean isFirstLocation = true;
    private AMapLocation mLocation = null;

    private int routeType = 1;// 1.公交路线规划,2.驾车路线规划,3.步行路线规划
    private int busMode = 0;// 公交默认模式
    private int drivingMode = 0;// 驾车默认模式
    private int walkMode = 0;// 步行默认模式
    private String routeCity = "上海";
    private int nightflag = 0;

    /**
     * Show and hide requests go through this handler as messages. A call to show or hide returns
     * before the dialog changes, and the requests run in the order they were sent. What 1 shows
     * the dialog, what -1 dismisses it, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (progDialog != null) {
                    progDialog.show();
                }
            } else if (msg.what == -1) {
                if (progDialog != null) {
                    progDialog.dismiss();
                }
            }
        }
    };

    /**
     * Becomes true on the first call to searchRouteResult and is never reset. It gates the mode
     * buttons, so they cannot search before startPoint and endPoint have been set.
     */
    private boolean isRouteSelect = false;
    private View vBus;
    private View vDriving;
    private View vWalk = null;

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(RES.layout("amap_route_activity"));

        getIntentData(getIntent());

        createProgressDialog();

        try {
            mapView = (MapView) findViewById(RES.id("map"));
            mapView.onCreate(bundle);// 必须要写
            init();

        } catch (Exception e) {
            // onBackPressed only calls finish(), which does not stop onCreate, so onCreate
            // returns here and skips initTitle, initRouteView and the search steps below.
            showToast("未知错误,请重试!");
            // 出错后返回上一个界面
            onBackPressed();
            return;
        }

        // These run after the try block, so they are reached only when the map was created without
        // an exception.
        initTitle();
        initRouteView();
        // 如果不传递终点的坐标,直接关闭界面
        if (endLat != 0 && endLon != 0) {
            // 传递的起点坐标为空,自动获取(首次路线检索的时候需要此参数)
            if (startLat == 0 || startLon == 0) {

                // The dialog stays up while the one-shot location runs. The fix arrives in
                // onLocationChanged, which then fills in the start point and calls searchRoute.
                showProgressDialog();
                registerListener();
                startLocation();

            } else {

                searchRoute();

            }

        } else {

            finish();
        }

    }

    private void initTitle() {
        View layout = findViewById(RES.id("titleLayout"));
        // 设置标题背景色
        String titleBg = this.getIntent().getStringExtra("titleBg");
        // titleBg must be a string Color.parseColor accepts, such as #RRGGBB. This call sits
        // outside the try in onCreate, so an exception thrown here is not caught there.
        layout.setBackgroundColor(Color.parseColor(titleBg));

        View close = findViewById(RES.id("close"));
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(RES.id("title"));
        // 设置标题
        title.setText(this.getIntent().getStringExtra("titleString"));
    }

    private void getIntentData(Intent it) {
        // All four coordinates default to 0 when absent, which is the value onCreate tests to
        // decide between searching, locating first, or closing.
        startLat = it.getDoubleExtra("startLat", 0);
        startLon = it.getDoubleExtra("startLon", 0);
        endLat = it.getDoubleExtra("endLat", 0);
        endLon = it.getDoubleExtra("endLon", 0);

        // routeMode is stored only in the mode field matching routeType, and the other two mode
        // fields keep 0. A later button tap to another type therefore searches with that type's
        // mode, which is 0 unless the intent chose it.
        routeType = it.getIntExtra("routeType", 1);

        switch (routeType) {
            case 1:
                busMode = it.getIntExtra("routeMode", 0);
                break;
            case 2:
                drivingMode = it.getIntExtra("routeMode", 0);
                break;
            case 3:
                walkMode = it.getIntExtra("routeMode", 0);
                break;
            // Any routeType other than 1, 2 or 3 keeps that value. Its routeMode goes to busMode,
            // but searchRouteResult has no branch for such a value and sends no query.
            default:
                busMode = it.getIntExtra("routeMode", 0);
                break;
        }

        // getStringExtra returns null when the extra is absent, and in that case the initial
        // city value is kept.
        String city = it.getStringExtra("routeCity");
        if (city != null) {
            routeCity = city;
        }
        nightflag = it.getIntExtra("nightflag", 0);

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard makes the map, camera setup and RouteSearch listener happen once, even if init
        // were called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            MAmapCameraUtil.initCamera(aMap);

            aMap.setOnMarkerClickListener(this);
            // 路线初始化
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }
    }

    /**
     * 设置定位监听
     */
    private void registerListener() {

        aMap.setLocationSource(this);// 设置定位监听

    }

    /**
     * The listener passed in is not stored, so AMap's own location layer is never fed. The start
     * position comes from AMapLocationClient instead.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener arg0) {

    }

    /**
     * 启动定位
     */
    private void startLocation() {

        // The client and its options are built on the first call only, and later calls reuse them
        // and just start the client again.
        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(getApplicationContext());
            aMapLocationClient.setLocationListener(this);

            aMapLocationOption = new AMapLocationClientOption();

            aMapLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            aMapLocationOption.setNeedAddress(true);

            // Because of this, onLocationChanged normally receives one result; isFirstLocation
            // there still ignores any later ones.
            aMapLocationOption.setOnceLocation(true);// 只获取一次定位结果

            // 设置是否强制刷新WIFI，默认为强制刷新。每次定位主动刷新WIFI模块会提升WIFI定位精度，但相应的会多付出一些电量消耗。
            aMapLocationOption.setWifiActiveScan(true);

            // 设置是否允许模拟软件Mock位置结果，多为模拟GPS定位结果，新版本默认不允许，设置true可以允许模拟位置。
            aMapLocationOption.setMockEnable(false);

            // 设置定位间隔,单位毫秒,默认为2000ms
            aMapLocationOption.setInterval(2000);

            aMapLocationClient.setLocationOption(aMapLocationOption);
        }

        aMapLocationClient.startLocation();

    }

    private void stopLocation() {
        if (aMapLocationClient != null) {

            aMapLocationClient.stopLocation();
        }
    }

    @Override
    public void deactivate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();// 必须要写
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed before the location client and map are torn down. The client is
        // stopped only if running, then destroyed, and the field is set to null so a later
        // stopLocation call skips it.
        if (progDialog != null) {

            progDialog.dismiss();
        }

        if (null != aMapLocationClient) {
            if(aMapLocationClient.isStarted()){

                aMapLocationClient.stopLocation();
            }
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }

        mapView.onDestroy();
    }

    /**
     * 开始搜索地址
     */
    private void searchRoute() {

        // The coordinates are compared as exact doubles. For example, start (31.23, 121.47) and
        // the same end give the toast and no search, so isRouteSelect stays false and the mode
        // buttons do nothing.
        if (startLat == endLat && startLon == endLon) {
            showToast("您已经到了!");

        } else {

            // The points are kept in fields because the mode buttons reuse them for every later
            // search.
            startPoint = new LatLonPoint(startLat, startLon);
            endPoint = new LatLonPoint(endLat, endLon);

            searchRouteResult(startPoint, endPoint);

        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so AMap's default marker handling does not show the
        // info window again.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * 创建进度条
     */
    private void createProgressDialog() {
        // The dialog is created once and reused for every search. Outside taps cannot cancel it,
        // but cancelling it another way, such as with the back key, fires onCancel, which closes
        // the whole activity.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setMessage("正在搜索");
        progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void showProgressDialog() {
        handler.sendEmptyMessage(1);
    }

    private void dissmissProgressDialog() {
        handler.sendEmptyMessage(-1);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(LatLonPoint startPoint,
                                   LatLonPoint endPoint) {
        // The dialog is shown and the flag set before the query is sent, so the buttons are
        // enabled even while this first search is still running. The results come back in the
        // matching on*RouteSearched callback.
        showProgressDialog();
        isRouteSelect = true;

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
                    routeCity, nightflag);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 移除所有路径规划
     */
    private void removeFromMap() {
        // All three overlay kinds are cleared because the route type can change between searches.
        // Each field is set to null so the same overlay is not removed twice.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay = null;
        }
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay = null;
        }
    }

    /**
     * 公交路线规划回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // The dialog is dismissed first, so it is hidden on every outcome, including errors and an
        // empty result. Code 0 means success, and only the first path of the result is drawn.
        // Codes 27, 32 and 33 map to their own messages, and any other code gets the general error
        // message. An exception thrown while drawing is caught and dropped without a toast.
        dissmissProgressDialog();

        try {

            if (rCode == 0) {
                if (result != null && result.getPaths() != null
                        && result.getPaths().size() > 0) {
                    busRouteResult = result;
                    BusPath busPath = busRouteResult.getPaths().get(0);

                    removeFromMap();

                    // The new overlay is drawn and the camera fitted to the route's span before
                    // MAmapCameraUtil adjusts the map.
                    routeOverlay = new BusRouteOverlay(this, aMap, busPath,
                            busRouteResult.getStartPos(),
                            busRouteResult.getTargetPos());
                    routeOverlay.removeFromMap();
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();

                    MAmapCameraUtil.updateMapLatLng(aMap);

                } else {
                    showToast(RES.string("amap_no_result"));
                }
            } else if (rCode == 27) {
                showToast(RES.string("amap_error_network"));
            } else if (rCode == 32) {
                showToast(RES.string("amap_error_key"));
            } else if (rCode == 33) {
                showToast(RES.string("amap_error_code_33"));
            } else {
                showToast(this.getString(RES.string("amap_error_other")));
            }

        } catch (Exception e) {

        }
    }

    /**
     * 驾车结果回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // This follows the same steps and code handling as the bus callback, using the first
        // DrivePath and the driving overlay.
        dissmissProgressDialog();

        try {

            if (rCode == 0) {
                if (result != null && result.getPaths() != null
                        && result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);

                    removeFromMap();

                    drivingRouteOverlay = new DrivingRouteOverlay(this, aMap,
                            drivePath, driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());

                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    MAmapCameraUtil.updateMapLatLng(aMap);

                } else {
                    showToast(RES.string("amap_no_result"));
                }

            } else if (rCode == 27) {
                showToast(RES.string("amap_error_network"));
            } else if (rCode == 32) {
                showToast(RES.string("amap_error_key"));
            } else if (rCode == 33) {
                showToast(RES.string("amap_error_code_33"));
            } else {

                showToast(this.getString(RES.string("amap_error_other")));
            }

        } catch (Exception e) {

        }
    }

    /**
     * 步行路线规划回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // This follows the same steps and code handling as the bus callback, using the first
        // WalkPath and the walk overlay.
        dissmissProgressDialog();

        try {

            if (rCode == 0) {
                if (result != null && result.getPaths() != null
                        && result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);

                    removeFromMap();

                    walkRouteOverlay = new WalkRouteOverlay(this, aMap,
                            walkPath, walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());

                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    MAmapCameraUtil.updateMapLatLng(aMap);

                } else {
                    showToast(RES.string("amap_no_result"));
                }
            } else if (rCode == 27) {
                showToast(RES.string("amap_error_network"));
            } else if (rCode == 32) {
                showToast(RES.string("amap_error_key"));
            } else if (rCode == 33) {
                showToast(RES.string("amap_error_code_33"));
            } else {
                showToast(this.getString(RES.string("amap_error_other")));
            }

        } catch (Exception e) {

        }
    }

    /**
     * This overload takes a string resource id, as returned by RES.string. The String overload
     * below is used for literal messages.
     */
    private void showToast(int res) {
        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * No view is routed here. The mode buttons and the close button have their own listeners, so
     * every id falls to the empty default case.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;

        }
    }

    /**
     * onCreate also calls this when map setup throws, to close the screen.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {

        // Only the first non-null location is used. The client is stopped before the error check,
        // so it stops whether or not the fix succeeded. On an error, no search runs and
        // isRouteSelect stays false.
        if (aLocation != null && isFirstLocation) {
            //获取首次定位信息
            isFirstLocation = false;
            mLocation = aLocation;

            stopLocation();

            if (aLocation.getErrorCode() != 0) {
                dissmissProgressDialog();
                showToast(RES.string("amap_error_other"));
                return;
            }

            doFirstLocation(mLocation);
        }

    }

    /**
     * The dialog hide is queued here, and searchRouteResult then queues a show. Since the messages
     * run in order, the dialog ends up visible again for the route search.
     */
    private void doFirstLocation(AMapLocation location) {

        dissmissProgressDialog();

        // 以当前位置作为起点
        startLat = location.getLatitude();
        startLon = location.getLongitude();

        searchRoute();
    }

    /**
     * Each button sets routeType, updates the highlight and searches again with the stored points.
     * The new result then replaces the old overlay in the callbacks.
     */
    private void initRouteView() {
        vBus = findViewById(RES.id("amap_bus"));
        vDriving = findViewById(RES.id("amap_driving"));
        vWalk = findViewById(RES.id("amap_walk"));
        initRouteViewBg();
        vBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRouteSelect) {
                    routeType = 1;
                    initRouteViewBg();
                    searchRouteResult(startPoint,endPoint);
                }
            }
        });
        vDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRouteSelect) {
                    routeType = 2;
                    initRouteViewBg();
                    searchRouteResult(startPoint,endPoint);
                }
            }
        });
        vWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRouteSelect) {
                    routeType = 3;
                    initRouteViewBg();
                    searchRouteResult(startPoint,endPoint);
                }
            }
        });
    }

    /**
     * All three buttons are reset first, then the one matching routeType is highlighted. For a
     * routeType outside 1 to 3, none is highlighted.
     */
    private void initRouteViewBg() {
        vBus.setBackgroundResource(RES.drawable("amap_route_btn"));
        vDriving.setBackgroundResource(RES.drawable("amap_route_btn"));
        vWalk.setBackgroundResource(RES.drawable("amap_route_btn"));
        if (routeType == 1) {
            vBus.setBackgroundResource(RES.drawable("amap_route_btn_on"));
        }else if (routeType == 2) {
            vDriving.setBackgroundResource(RES.drawable("amap_route_btn_on"));
        }else if (routeType == 3) {
            vWalk.setBackgroundResource(RES.drawable("amap_route_btn_on"));
        }
    }
}
