/*
 * Shows a route between two places on a 2D AMap map. Each end is resolved from a keyword by POI
 * search, and an empty start keyword is replaced by the device's first location fix. Control moves
 * through asynchronous callbacks: searchRoute picks how to get the start, onPoiSearched or
 * doFirstLocation sets startPoint, endSearchResult sets endPoint, and searchRouteResult sends a
 * bus, drive or walk query whose callback draws the first path returned. Keywords, points, cities
 * and routeType are shared fields that these callbacks overwrite, so the start must be resolved
 * before the end search runs. The progress dialog is toggled by posting messages to a Handler.
 */
package belletec.plugins.m.cordova.gdmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

/**
 * Suppresses the lint warning for the anonymous Handler field below, which keeps an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak") 
/**
 * 点对点搜索计算出的路径结果。
 */
public class RouteKeywordActivity extends Activity implements
		View.OnClickListener, AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource,
		PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {

	private AMap aMap;
	private MapView mapView;

	private BusRouteResult busRouteResult; // 公交模式查询结果
	private DriveRouteResult driveRouteResult; // 驾车模式查询结果
	private WalkRouteResult walkRouteResult; // 步行模式查询结果
	ProgressDialog progDialog = null;// 搜索时进度条
	/**
	 * routeCity is the city passed to the bus query; doFirstLocation replaces it and endCity with
	 * the city of the location fix.
	 */
	private String startType, startCity, endType, endCity, routeCity;
	String startWord, endWord;
	/**
	 * A null point means that end is still unresolved; once a point is set, the POI search for
	 * that end is skipped.
	 */
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	/**
	 * Kept so onPoiSearched can tell, by equals on the result's query, whether a result answers
	 * the start search or the end search.
	 */
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	// 首次定位获取当前位置
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Cleared by the first successful fix, so any later fixes are ignored.
	 */
	private boolean isFirstLocation = true;
	private AMapLocation mLocation = null;
	/**
	 * Also decides which mode field the intent's routeMode extra is stored in, and which mode
	 * button is highlighted.
	 */
	int routeType = 1; // 1代表公交模式，2代表驾车模式，3代表步行模式

	// 公交换乘策略
	private int busMode = 0;
	// 驾车出行策略
	private int drivingMode = 0;
	// 步行出行策略
	private int walkMode = 0;
	private RouteSearch routeSearch; // 路线规划类
	/**
	 * Passed as the fourth BusRouteQuery argument; 0 means night buses are not calculated.
	 */
	private int nightflag = 0;

	private View vBus, vDriving, vWalk; // 交通方式按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("gaode_route_activity"));
		// Must run before searchRoute, which reads the keywords, cities and modes set here.
		getIntentData(getIntent()); // 获取参数信息
		// Created before any search so the show messages posted by showProgressDialog have a
		// dialog to show.
		createProgressDialog(); // 创建Dialog

		// finish() does not return from onCreate, so a failure here returns explicitly and the
		// title, mode buttons and search below do not run.
		try {
			mapView = ((MapView) findViewById(RES.id("map")));
			mapView.onCreate(savedInstanceState);
			init(); // 初始化信息
		} catch (Exception e) {
			showToast("未知错误,请重试!");
			this.onBackPressed();
			return;
		}

		initTitle(); // 初始化页面标题
		initRouteView(); // 初始化切换方式的View
		searchRoute(); // 路径显示

	}

	// 计算路线的
	private void searchRoute() {
		// Both keywords are expected to be non-null strings from the intent; an empty destination
		// ends the flow here with only a toast.
		if (endWord.equals("")) {
			showToast("目的地为空!");
			return;
		}
		// Equal keywords, for example both "Station", show a toast and search nothing, so no route
		// is drawn and the mode buttons stay inactive.
		if (startWord.equals(endWord)) {
			showToast("起点与终点距离很近，您可以步行前往");
		} else if (startWord.equals("")) {
			// An empty start keyword makes the current location the start point.
			startLocationResult();
		} else {
			startSearchResult();
		}
	}

	private void startSearchResult() {
		try {
			// A start point that is already set goes straight to the end stage without a new POI
			// search.
			if (startPoint != null) {
				endSearchResult();
			} else {
				showProgressDialog();
				// 开始搜，构造PoiSearch对象，并设置监听
				startSearchQuery = new PoiSearch.Query(startWord, startType,
						startCity);

				startSearchQuery.setPageNum(0);
				// Only the first page of up to 20 POIs is fetched; when more than one comes back,
				// the user picks from a dialog in onPoiSearched.
				startSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
				PoiSearch poiSearchStart = new PoiSearch(this, startSearchQuery);
				poiSearchStart.setOnPoiSearchListener(this);
				poiSearchStart.searchPOIAsyn();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * End stage of the chain; callers reach it only after startPoint has been set.
	 */
	final void endSearchResult() {
		try {
			if (endPoint != null) {
				// With both points known, only the route query remains.
				searchRouteResult(startPoint, endPoint);
			} else {
				// 显示提示框
				showProgressDialog();
				// 开始搜，构造PoiSearch对象，并设置监听
				endSearchQuery = new PoiSearch.Query(endWord, endType, endCity);

				endSearchQuery.setPageNum(0);// 设置查第一页

				endSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
				PoiSearch poiSearchEnd = new PoiSearch(this, endSearchQuery);
				poiSearchEnd.setOnPoiSearchListener(this);
				poiSearchEnd.searchPOIAsyn();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The parameters shadow the startPoint and endPoint fields; every caller passes those fields.
	 */
	final void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		showProgressDialog();
		try {
			// Set before the query is built, so the mode buttons start re-querying from here on.
			isRouteSelect = true;
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					startPoint, endPoint);
			// A routeType outside 1 to 3 sends no query.
			if (routeType == 1) {// 公交路径规划
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
						fromAndTo, busMode, routeCity, nightflag);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
				routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
			} else if (routeType == 2) {// 驾车路径规划
				// The drive query has no waypoints, no avoided areas and an empty avoided-road
				// name.
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
						fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
				routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			} else if (routeType == 3) {// 步行路径规划
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
						fromAndTo, walkMode);
				routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
			}
		} catch (Exception e) {
		}
	}

	private void startLocationResult() {
		try {
			if (startPoint != null) {
				endSearchResult();
			} else {
				showProgressDialog();
				// Hands the map this activity as its location source; activate and deactivate are
				// empty, so fixes reach onLocationChanged only through the manager started next.
				registerLocationListener(); // 注册定位
				startLocation(); // 启动定位
			}
		} catch (Exception e) {
		}
	}

	private void startLocation() {
		// The null check stops a second manager from being created while one is still active;
		// stopLocation resets it to null.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);// 定位
			mAMapLocationManager.setGpsEnable(true);
			// The listener is this activity, so fixes arrive in onLocationChanged(AMapLocation).
			mAMapLocationManager.requestLocationData("lbs", -1L, 100.0F, this);
		}
	}

	private void registerLocationListener() {
		aMap.setLocationSource(this);
	}

	public ArrayAdapter<String> aAdapter;

	/**
	 * POI列表数据回调
	 */
	public void onPoiSearched(PoiResult result, int rCode) {
		// Hidden first on every result; a chained search that follows shows it again.
		dissmissProgressDialog();// 隐藏对话框
		try {
			// 0 is success; 27 and 32 show the gaode_error_network and gaode_error_key strings,
			// and any other code shows gaode_error_other.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果

					if (result.getPois() != null && result.getPois().size() > 0) {
						// A result whose query matches neither stored query is dropped without any
						// message.
						if (result.getQuery().equals(startSearchQuery)) {
							List<PoiItem> poiItems = result.getPois();// 取得poiitem数据
							// One hit is used at once; for example, three hits open the chooser,
							// and the point is set only when an item is clicked.
							if (poiItems.size() == 1) {
								PoiItem pi = poiItems.get(0);
								startPoint = pi.getLatLonPoint();
								startWord = pi.getTitle();
								endSearchResult();
							} else {
								RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
										this, poiItems);
								dialog.setTitle("您要找的起点是:");
								// With no cancel listener, dismissing the chooser leaves the chain
								// stopped and the end search never starts.
								dialog.setOnCancelListener(null);
								dialog.show();
								// Choosing an item sets the start and moves on to the end search,
								// just as a single hit does.
								dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

									@Override
									public void onListItemClick(
											RouteSearchPoiDialog dialog,
											PoiItem item) {
										startPoint = item.getLatLonPoint();
										startWord = item.getTitle();
										endSearchResult();

									}
								});
							}
						} else if (result.getQuery().equals(endSearchQuery)) {
							List<PoiItem> poiItems = result.getPois();// 取得poiitem数据
							if (poiItems.size() == 1) {
								PoiItem pi = poiItems.get(0);
								endPoint = pi.getLatLonPoint();
								endWord = pi.getTitle();
								// Both points are now known, so the route query can run.
								searchRouteResult(startPoint, endPoint);
							} else {
								RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
										this, poiItems);
								dialog.setTitle("您要找的终点是:");
								dialog.setOnCancelListener(null);
								dialog.show();
								dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

									@Override
									public void onListItemClick(
											RouteSearchPoiDialog dialog,
											PoiItem item) {
										endPoint = item.getLatLonPoint();
										endWord = item.getTitle();
										searchRouteResult(startPoint, endPoint);

									}
								});
							}
						}
					} else {
						showToast(RES.string("gaode_no_result"));
					}
				} else {
					showToast(RES.string("gaode_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("gaode_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("gaode_error_key"));
			} else {
				showToast(this.getString(
						RES.string("gaode_error_other")));
			}
		} catch (Exception e) {
		}
	}

	public void onPoiItemDetailSearched(PoiItemDetail arg0, int rCode) {

	}

	/**
	 * The null check lets this be called again without building a second dialog.
	 */
	private void createProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setMessage("正在搜索");
		// Cancelling the dialog during a search closes the whole activity rather than only the
		// dialog.
		progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// The Handler is created on the thread that builds the activity, so show and dismiss run
		// there whatever thread calls this.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		handler.sendEmptyMessage(-1);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 shows the dialog and what -1 dismisses it; other values are ignored.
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
	 * Overload from the platform LocationListener; only the AMapLocation overload below is used.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 定位监听回调。
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only the first successful fix is used; updates that arrive before removal are ignored.
		if (location != null && isFirstLocation
				&& location.getAMapException().getErrorCode() == 0) {
			isFirstLocation = false;
			mLocation = location;
			// Updates are stopped before the start point is set, so no later fix can run the end
			// search a second time.
			stopLocation();
			doFirstLocation(mLocation);
		}
	}

	/**
	 * 第一次定位返回的信息
	 */
	private void doFirstLocation(AMapLocation location) {
		// The fix replaces the start keyword with its address, and its city overrides the intent's
		// endCity and routeCity for the end POI search and the bus query.
		startPoint = new LatLonPoint(location.getLatitude(),
				location.getLongitude());
		startWord = location.getAddress();
		endCity = location.getCity();
		routeCity = location.getCity();
		endSearchResult();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Reset to null so startLocation can create a new manager if location is needed again.
		mAMapLocationManager = null;
	}

	/**
	 * 显示Toast消息
	 */
	private void showToast(String str) {
		// Uses the application context so the toast does not depend on this activity's window.
		Toast.makeText(this.getApplicationContext(), str, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 显示Toast消息
	 */
	private void showToast(int id) {
		// Takes a string resource id, which the RES.string calls in the callbacks pass here.
		Toast.makeText(this.getApplicationContext(), id,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 初始化AMap对象。
	 */
	private void init() {
		// The map and its listeners are set up only once, but a new RouteSearch with this activity
		// as listener is created on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			MGdmapCameraUtil.initCamera(aMap);
			registerListener();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 解析上个Activity传递进来的数据
	 */
	private void getIntentData(Intent intent) {
		startWord = intent.getStringExtra("startWord");
		startCity = intent.getStringExtra("startCity");
		startType = intent.getStringExtra("startType");
		endWord = intent.getStringExtra("endWord");
		endCity = intent.getStringExtra("endCity");
		endType = intent.getStringExtra("endType");
		// routeType defaults to 1; routeMode goes only into the mode for that type, so routeType 2
		// with routeMode 1 gives drivingMode 1 while busMode and walkMode stay 0.
		routeType = intent.getIntExtra("routeType", 1);
		switch (routeType) {
		case 2:
			drivingMode = intent.getIntExtra("routeMode", 0);
			break;
		case 3:
			walkMode = intent.getIntExtra("routeMode", 0);
			break;
		default:
			busMode = intent.getIntExtra("routeMode", 0);
			break;
		}
		// Read from the intent, but doFirstLocation overwrites it when the start comes from a
		// location fix.
		routeCity = intent.getStringExtra("routeCity");
		nightflag = intent.getIntExtra("nightflag", 0);
	}

	// 设置页面标题
	private void initTitle() {
		View layout = findViewById(RES.id("titleLayout"));
		// Runs outside the try in onCreate; titleBg must be a colour string that Color.parseColor
		// accepts, such as "#3366FF", or setup fails here.
		layout.setBackgroundColor(Color.parseColor(getIntent()
				.getStringExtra("titleBg")));

		findViewById(RES.id("close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(RES.id("title")))
				.setText(getIntent().getStringExtra("titleString"));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case -1:
		default:
			break;
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves info windows to the map's default
		// rendering.
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		return null;
	}

	@Override
	public void deactivate() {

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {

	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Toggles the marker's info window; returning false leaves the click to the map's default
		// handling as well.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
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
		if (progDialog != null) {
			progDialog.dismiss();
		}
		// The manager is still alive here only if no successful fix arrived; stopLocation clears
		// it otherwise.
		if (null != mAMapLocationManager) {
			mAMapLocationManager.destroy();
			mAMapLocationManager = null;
		}
		// mapView stays null if findViewById failed in onCreate, hence the check.
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// Back ends the activity at once, including while a search is in progress.
		finish();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					// Only the first path is drawn; other paths in the result are not shown.
					busRouteResult = result;

					BusPath busPath = busRouteResult.getPaths().get(0);

					// Clearing the map removes the previous route, so switching modes shows one
					// route at a time.
					aMap.clear();// 清理地图上的所有覆盖物
					BusRouteOverlay routeOverlay = new BusRouteOverlay(this,
							aMap, busPath, busRouteResult.getStartPos(),
							busRouteResult.getTargetPos());
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
					// zoomToSpan fits the camera to the route before
					// MGdmapCameraUtil.updateMapLatLng is applied.
					routeOverlay.zoomToSpan();
					MGdmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("gaode_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("gaode_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("gaode_error_key"));
			} else if (rCode == 33) {
				// Code 33 has its own message in the route callbacks, while onPoiSearched sends it
				// to the generic message.
				showToast(RES.string("gaode_error_code_33"));
			} else {
				showToast(this.getString(
						RES.string("gaode_error_other")));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					driveRouteResult = result;

					// Drawn the same way as the bus route, using the result's start and target
					// positions.
					DrivePath drivePath = driveRouteResult.getPaths().get(0);

					aMap.clear();// 清理地图上的所有覆盖物
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							this, aMap, drivePath,
							driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					MGdmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("gaode_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("gaode_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("gaode_error_key"));
			} else if (rCode == 33) {
				showToast(RES.string("gaode_error_code_33"));
			} else {
				showToast(this.getString(
						RES.string("gaode_error_other")));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					walkRouteResult = result;

					// Drawn the same way as the bus and drive routes.
					WalkPath drivePath = walkRouteResult.getPaths().get(0);

					aMap.clear();// 清理地图上的所有覆盖物
					WalkRouteOverlay drivingRouteOverlay = new WalkRouteOverlay(
							this, aMap, drivePath,
							walkRouteResult.getStartPos(),
							walkRouteResult.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					MGdmapCameraUtil.updateMapLatLng(aMap);
				} else {
					showToast(RES.string("gaode_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("gaode_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("gaode_error_key"));
			} else if (rCode == 33) {
				showToast(RES.string("gaode_error_code_33"));
			} else {
				showToast(this.getString(
						RES.string("gaode_error_other")));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 路线搜索开始后才允许切换交通方式
	 */
	boolean isRouteSelect = false;

	/**
	 * 公交，驾车，步行选择方式
	 */
	private void initRouteView() {
		// The three views act as the transport mode buttons.
		vBus = findViewById(RES.id("gaode_bus"));
		vDriving = findViewById(RES.id("gaode_driving"));
		vWalk = findViewById(RES.id("gaode_walk"));
		initRouteViewBg(); // 初始背景色

		vBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks before the first route query do nothing; after that each click re-queries
				// with the stored points and runs no new POI search.
				if (isRouteSelect) {
					routeType = 1;
					initRouteViewBg(); // 初始背景色
					searchRouteResult(startPoint, endPoint);
				}
			}
		});

		vDriving.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isRouteSelect) {
					routeType = 2;
					initRouteViewBg(); // 初始背景色
					searchRouteResult(startPoint, endPoint);
				}
			}
		});

		vWalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isRouteSelect) {
					routeType = 3;
					initRouteViewBg(); // 初始背景色
					searchRouteResult(startPoint, endPoint);
				}
			}
		});
	}

	/**
	 * Resets all three buttons, then highlights the one for routeType; a value outside 1 to 3
	 * leaves none highlighted.
	 */
	final void initRouteViewBg() {
		vBus.setBackgroundResource(RES.drawable("gaode_route_btn"));
		vDriving.setBackgroundResource(RES.drawable("gaode_route_btn"));
		vWalk.setBackgroundResource(RES.drawable("gaode_route_btn"));
		if (this.routeType == 1) {
			vBus.setBackgroundResource(RES.drawable("gaode_route_btn_on"));
		} else if (this.routeType == 2) {
			vDriving.setBackgroundResource(RES.drawable("gaode_route_btn_on"));
		} else if (this.routeType == 3) {
			vWalk.setBackgroundResource(RES.drawable("gaode_route_btn_on"));
		}
	}

}
