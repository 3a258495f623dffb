/*
 * Resolves a start and an end keyword from the launching intent into coordinates, then asks the
 * AMap route service for a bus, driving or walking route and draws the first returned path on the
 * map. The flow is a callback chain: searchRoute picks either device location or a POI search for
 * the start, endSearchResult finds the end, and each POI or location callback calls the next step
 * until searchRouteResult runs. Resolved points are cached in startPoint and endPoint, so each
 * later step reuses them instead of searching again. isRouteSelect stays false until a route query
 * is first sent, and the bus, driving and walk buttons are ignored until then. The progress dialog
 * is shown and hidden by messages posted to one Handler.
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
import android.text.TextUtils;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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

@SuppressLint("HandlerLeak")
public class RouteKeywordActivity extends Activity implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {

	public ArrayAdapter<String> aAdapter;
	private MapView mapView;
	private AMap aMap;
	private ProgressDialog progDialog = null;
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private AMapLocationClient aMapLocationClient;
	private AMapLocationClientOption aMapLocationOption = null;
	private boolean isFirstLocation = true;
	private AMapLocation mLocation = null;
	private RouteSearch routeSearch;
	private int routeType = 1;// 1代表公交模式，2代表驾车模式，3代表步行模式
	private int busMode = 0;// 公交默认模式
	private int drivingMode = 0;// 驾车默认模式
	private int walkMode = 0;// 步行默认模式

	private WalkRouteResult walkRouteResult;

	private DriveRouteResult driveRouteResult;

	private String routeCity = null;
	private BusRouteResult busRouteResult;

	private int nightflag = 0;// 公交算路是否计算夜班车

	private String startWord, endWord, startCity, endCity, startType, endType;

	/**
	 * Message 1 shows the dialog and -1 dismisses it; any other value is ignored. The no-argument
	 * Handler binds to the looper of the thread that builds the activity, so dialog changes run on
	 * that thread in the order they were sent.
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

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(RES.layout("amap_route_activity"));
		getIntentData(getIntent());
		createProgressDialog();
		// mapView.onCreate must receive the bundle before init calls getMap; any failure here ends
		// the activity.
		try {
			mapView = (MapView) findViewById(RES.id("map"));
			mapView.onCreate(bundle);
			init();
		} catch (Exception e) {
			showToast("未知错误,请重试!");
			// onBackPressed only calls finish, and the return keeps the title, buttons and search
			// from running without a map.
			onBackPressed();
			return;
		}

		// searchRoute comes last because its chain can reach routeSearch, which init creates, and
		// the route buttons, which initRouteView looks up.
		initTitle();
		initRouteView();
		searchRoute();
	}

	private void initTitle() {
		View layout = 	findViewById(RES.id("titleLayout"));
		String titleBg = getIntent().getStringExtra("titleBg");
		// The titleBg extra is parsed as a colour string by Color.parseColor.
		layout.setBackgroundColor(Color.parseColor(titleBg));
		View close = findViewById(RES.id("close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(RES.id("title"));
		title.setText(getIntent().getStringExtra("titleString"));
	}
	/**
	 * 接收intent传来的数据
	 * 
	 * @param intent
	 */
	private void getIntentData(Intent intent) {
		startWord = intent.getStringExtra("startWord");
		startCity = intent.getStringExtra("startCity");
		startType = intent.getStringExtra("startType");

		endWord = intent.getStringExtra("endWord");
		endCity = intent.getStringExtra("endCity");
		endType = intent.getStringExtra("endType");

		// Only the mode of the chosen route type is read from routeMode; the other two keep 0. For
		// example, routeType 2 with routeMode 3 sets drivingMode to 3, so a later switch to bus
		// uses busMode 0.
		routeType = intent.getIntExtra("routeType", 1);
		switch (routeType) {
		case 2:
			drivingMode = intent.getIntExtra("routeMode", 0);
			break;
		case 3:
			walkMode = intent.getIntExtra("routeMode", 0);
			break;
		case 1:
		default:
			busMode = intent.getIntExtra("routeMode", 0);
			break;
		}

		routeCity = intent.getStringExtra("routeCity");
		// An empty routeCity is turned into null, so the bus query gets null instead of an empty
		// string.
		if(TextUtils.isEmpty(routeCity)){
			routeCity = null;
		}
		nightflag = intent.getIntExtra("nightflag", 0);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard means getMap, camera setup and listener registration happen once; routeSearch
		// is rebuilt and re-registered on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			MAmapCameraUtil.initCamera(aMap);
			registerListener();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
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
		// The dialog is dismissed and the location client is stopped and destroyed before the map
		// view, and the client field is cleared so no later stopLocation reaches it.
		if (progDialog != null) {
			progDialog.dismiss();
		}
		if (aMapLocationClient != null) {
			if (aMapLocationClient.isStarted()) {
				aMapLocationClient.stopLocation();
			}
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
		mapView.onDestroy();
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {

	}

	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// isFirstLocation lets only the first non-null fix through; it is cleared before the error
		// check, so a failed first fix is not retried.
		if (aLocation != null && isFirstLocation) {
			isFirstLocation = false;
			stopLocation();
			// A non-zero error code hides the dialog shown by startLocationResult and ends the
			// flow with a message.
			if (aLocation.getErrorCode() != 0) {
				dissmissProgressDialog();
				showToast(RES.string("amap_error_other"));
				return;
			}
			mLocation = aLocation;
			doFirstLocation(mLocation);
		}
	}

	private void doFirstLocation(AMapLocation location) {
		// The fix replaces the start keyword with its address and sets both endCity and routeCity
		// to its city, so the end POI search and a bus query are limited to the current city.
		startPoint = new LatLonPoint(location.getLatitude(),
				location.getLongitude());
		startWord = location.getAddress();
		endCity = location.getCity();
		routeCity = location.getCity();
		endSearchResult();
	}
	

	private void searchRoute() {
		// An empty destination only shows a message here and starts no search.
		if (endWord.equals("")) {
			showToast("目的地为空!");
			return;
		}
		// This check runs before the empty-start check; for example, start "A" and end "A" only
		// show the walk-there message, and no search starts.
		if (startWord.equals(endWord)){
			showToast("起点与终点距离很近，您可以步行前往");
			return;
		}else if (startWord.equals("")) {
			// An empty start keyword means the device location is used as the start point.
			startLocationResult();
		} else {
			startSearchResult();
		}
	}

	/**
	 * marker点击时切换信息窗口的显示
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returning true consumes the click after the info window has been toggled.
		return true;
	}

	/**
	 * 地图单击事件回调函数
	 */
	@Override
	public void onMapClick(LatLng latng) {

	}

	/**
	 * 自定义infowindow窗口
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	private void registerLocationListener() {
		// The activity becomes the map's location source, but activate and deactivate are empty,
		// so fixes arrive only through the client listener set in startLocation.
		aMap.setLocationSource(this);// 设置定位监听
	}
	/**
	 * 启动定位
	 * */
	private void startLocation() {
		// The client and its options are built once and reused. It asks for a single high-accuracy
		// fix with address data, which doFirstLocation needs for getAddress and getCity.
		if (aMapLocationClient == null) {
			aMapLocationClient = new AMapLocationClient(getApplicationContext());
			// 设置定位回调监听
			aMapLocationClient.setLocationListener(this);
			// 初始化定位参数
			aMapLocationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			aMapLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置是否需要显示地址信息
			aMapLocationOption.setNeedAddress(true);
			// 设置为单次定位
			aMapLocationOption.setOnceLocation(true);
			/**
			 * 设置是否开启wifi扫描
			*/
			aMapLocationOption.setWifiActiveScan(true);
			/**
			 * 设置是否允许模拟位置
			 */
			aMapLocationOption.setMockEnable(false);
			/**
			 * 单位是毫秒
			 */
			aMapLocationOption.setInterval(2000);
			// 给定位客户端对象设置定位参数
			aMapLocationClient.setLocationOption(aMapLocationOption);
		}
			// 启动定位
		aMapLocationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (aMapLocationClient != null) {
			aMapLocationClient.stopLocation();
		}
	}

	/**
	 * 创建进度条
	 */
	private void createProgressDialog() {
		// The dialog is created once and configured here. A touch outside it does nothing, while a
		// cancel such as the back key dismisses it and finishes the activity.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setMessage("正在搜索");
		progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				RouteKeywordActivity.this.finish();
			}
		});
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// Routed through the handler as message 1 rather than calling show directly.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 隐藏进度条
	 */
	private void dissmissProgressDialog() {
		handler.sendEmptyMessage(-1);
	}

	private void startLocationResult() {
		try {
			// A start point that is already known skips location and goes straight to the end
			// search.
			if (startPoint != null) {
				endSearchResult();
			} else {
				showProgressDialog();
				registerLocationListener();
				startLocation();
			}
		} catch (Exception e) {
		}
	}

	private void startSearchResult() {
		try {
			// Same shortcut as the location path: a cached start point moves on to the end search,
			// otherwise the start keyword is POI-searched.
			if (startPoint != null) {
				endSearchResult();
			} else {
				showProgressDialog();

				startSearchQuery = new PoiSearch.Query(startWord, startType, startCity);// 中文第一个参数为输入框中的关键字，第二个为poi的类型，第三个为城市
				startSearchQuery.setPageNum(0);// 设置查第一页
				startSearchQuery.setPageSize(20);// 设置每页返回几个
				PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();// 异步查询
			}
		} catch (Exception e) {
		}
	}

	private void endSearchResult() {
		try {
			// A known end point sends the route query at once; otherwise a first-page, 20-item POI
			// search for the end keyword runs, and onPoiSearched continues the chain.
			if (endPoint != null) {
				searchRouteResult(startPoint, endPoint);
			} else {
				showProgressDialog();
				endSearchQuery = new PoiSearch.Query(endWord, endType, endCity);
				endSearchQuery.setPageNum(0);// 设置查第一页
				endSearchQuery.setPageSize(20);// 设置每页返回几个
				PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();// 异步查询
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Set when a route query is first built; the three route buttons do nothing while it is false.
	 */
	private boolean isRouteSelect = false;

	/**
	 * 开始进行路线搜索
	 * 
	 * @param startPoint
	 *            路线起点
	 * @param endPoint
	 *            路线终点
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		showProgressDialog();
		try {
			// Setting this before the query is built enables the mode buttons even if the query
			// later fails.
			isRouteSelect = true;
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					startPoint, endPoint);
			// Only types 1, 2 and 3 send a query; any other value sends nothing after the dialog
			// is shown.
			if (routeType == 1) {// 公交路径规划
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
						routeCity, nightflag);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
				routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
			} else if (routeType == 2) {// 驾车路径规划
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

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is hidden first for every result code, including errors and empty results.
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getQuery() != null
						&& result.getPois() != null
						&& result.getPois().size() > 0) { // 搜索poi的结果
					// The returned query is compared with the two stored queries to tell whether
					// this answer is for the start or the end search.
					if (result.getQuery().equals(startSearchQuery)) { // 是否是同一条
						List<PoiItem> poiItems = result.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
						// Exactly one hit is taken at once; two or more open a picker dialog, and
						// the chain continues only when the user picks an item.
						if (poiItems.size() == 1) {
							PoiItem startpoiItem = poiItems.get(0);
							startPoint = startpoiItem.getLatLonPoint();
							startWord = startpoiItem.getTitle();
							endSearchResult();
						} else {
							RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this, poiItems);
							dialog.setTitle("您要找的起点是:");
							dialog.setOnCancelListener(null);
							dialog.show();
							dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
								@Override
								public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem startpoiItem) {
									// The picked item fills the start point and keyword, then the
									// end search runs, just as in the single-hit branch.
									startPoint = startpoiItem.getLatLonPoint();
									startWord = startpoiItem.getTitle();
									endSearchResult();
								}
							});
						}
					} else if (result.getQuery().equals(endSearchQuery)) {
						List<PoiItem> poiItems = result.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
						if (poiItems.size() == 1) {
							PoiItem endpoiItem = poiItems.get(0);
							endPoint = endpoiItem.getLatLonPoint();
							endWord = endpoiItem.getTitle();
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
										PoiItem endpoiItem) {
									endPoint = endpoiItem.getLatLonPoint();
									endWord = endpoiItem.getTitle();
									searchRouteResult(startPoint, endPoint);
								}

							});
						}

					}
				} else {
					showToast(RES.string("amap_no_result"));
				}
			} else if (rCode == 27) {
				showToast(RES.string("amap_error_network"));
			} else if (rCode == 32) {
				showToast(RES.string("amap_error_key"));
			} else {
				// getString turns the resource id into text, so this call goes to the String
				// overload of showToast.
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 公交路线查询回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// On code 0 with at least one path, only the first path is drawn. The map is cleared, the
		// overlay is added and zoomed to fit, and the camera util is then given the map.
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					busRouteResult = result;
					BusPath busPath = busRouteResult.getPaths().get(0);
					aMap.clear();// 清理地图上的所有覆盖物
					BusRouteOverlay routeOverlay = new BusRouteOverlay(this,
							aMap, busPath, busRouteResult.getStartPos(),
							busRouteResult.getTargetPos());
					// removeFromMap runs before addToMap, so the overlay adds its items only once.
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
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 驾车路线搜索结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Same handling as the bus callback, with the first driving path drawn after the map is
		// cleared.
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					driveRouteResult = result;
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					aMap.clear();// 清理地图上的所有覆盖物
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							this, aMap, drivePath,
							driveRouteResult.getStartPos(),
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
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 步行路线规划回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Same handling as the bus callback, with the first walking path drawn after the map is
		// cleared.
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					walkRouteResult = result;
					WalkPath walkPath = walkRouteResult.getPaths().get(0);
					aMap.clear();// 清理地图上的所有覆盖物
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							this, aMap, walkPath,
							walkRouteResult.getStartPos(),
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
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Takes a string resource id; the String overload below shows literal text.
	 */
	private void showToast(int text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	private void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	@Override
	public void onBackPressed() {
		// Back finishes the activity directly.
		finish();
	}
	
	private View vBus,vDriving,vWalk;
	private void initRouteView() {
		vBus = findViewById(RES.id("amap_bus"));
		vDriving = findViewById(RES.id("amap_driving"));
		vWalk = findViewById(RES.id("amap_walk"));
		
		initRouteViewBg();
		vBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button sets routeType, re-highlights the buttons and re-queries with the
				// cached start and end points. It keeps the current mode value for that type.
				if(isRouteSelect){
					routeType = 1;
					initRouteViewBg();
					searchRouteResult(startPoint, endPoint);
				}
			}
		});
		vDriving.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRouteSelect){
					routeType = 2;
					initRouteViewBg();
					searchRouteResult(startPoint, endPoint);
				}
			}
		});
		vWalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRouteSelect){
					routeType = 3;
					initRouteViewBg();
					searchRouteResult(startPoint, endPoint);
				}
			}
		});
	}
	/**
	 * All three buttons are reset to the normal background, then the one matching routeType is
	 * marked; a value outside 1 to 3 leaves none marked.
	 */
	private void initRouteViewBg(){
		vBus.setBackgroundResource(RES.drawable("amap_route_btn"));
		vDriving.setBackgroundResource(RES.drawable("amap_route_btn"));
		vWalk.setBackgroundResource(RES.drawable("amap_route_btn"));
		if(routeType==1){
			vBus.setBackgroundResource(RES.drawable("amap_route_btn_on"));
		}else if(routeType==2){
			vDriving.setBackgroundResource(RES.drawable("amap_route_btn_on"));
		}else if(routeType==3){
			vWalk.setBackgroundResource(RES.drawable("amap_route_btn_on"));
		}
		
	}

}
