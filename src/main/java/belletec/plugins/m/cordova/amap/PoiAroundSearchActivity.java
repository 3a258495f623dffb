/*
 * Shows a map, gets one location fix, and runs a keyword search for points of interest around it,
 * using the keyword and type from the launching Intent. The Activity is the map's location source:
 * the map calls activate, which builds a one-shot client. onLocationChanged takes the first good
 * fix, stops the client and calls doSearchQuery. onPoiSearched draws the first page of results as
 * an overlay and saves the camera through MAmapCameraUtil. Tapping a marker runs a detail search
 * whose snippet is written back to that marker. The progress dialog is shown and hidden through a
 * Handler, so SDK callbacks can request it from any thread.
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
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

@SuppressLint("HandlerLeak")
public class PoiAroundSearchActivity extends Activity implements 
		LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener {
	
	private AMap aMap;
	private MapView mapView;
	
	private AMapLocationClient aMapLocationClient;
	private PoiSearch poiSearch;
	private PoiOverlay poiOverlay;
	private PoiSearch.Query query;
	
	private OnLocationChangedListener mListener;
	private AMapLocationClientOption aMapLocationOption = null;
	/**
	 * Stays true until the first successful fix; it gates creating the client in activate and
	 * starting the search in onLocationChanged.
	 */
	private boolean isFirstLocation = true;
	private AMapLocation mLocation = null;
	private List<PoiItem> poiItems;
	private PoiResult poiResult;
	private Marker detailMarker;
	private ProgressDialog progDialog = null; 
	private String keyWord = "";
    private String keyType = "";
    /**
     * Centre of the search area, set from the first fix; doSearchQuery only searches when it is
     * set.
     */
    private LatLonPoint point = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
		setContentView(RES.layout("amap_poiaroundsearch_activity"));
		createProgressDialog();
		try {
			mapView = (MapView)this.findViewById(RES.id("map"));
			mapView.onCreate(savedInstanceState);
			init();
		} catch (Exception e) {
			showToast("未知错误,请重试!");
			onBackPressed();
			return;
		}
		
		initTitle();
		
		Intent intent = getIntent();
		keyWord = intent.getStringExtra("keyWord");
        keyType = intent.getStringExtra("keyType");

		// A non-empty keyword is required; the dialog shown here stays up until the location fix
		// leads to a search or a failure. An empty or missing keyword closes the screen instead.
		if (keyWord != null && ! keyWord.equals("")) {
            if (keyType == null) {
                keyType = "";
            }
			showProgressDialog();
		} else {
			showToast("搜索关键字为空！");
			this.finish();
		}
	}

	private void initTitle() {
		View layout = this.findViewById(RES.id("titleLayout"));
		Intent intent = getIntent();
		String titleBg = intent.getStringExtra("titleBg");
		// parseColor throws on a null or malformed string; MAmap always supplies a non-empty
		// value, defaulting to a fixed colour.
		layout.setBackgroundColor(Color.parseColor(titleBg));

		View close = this.findViewById(RES.id("close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PoiAroundSearchActivity.this.finish();
			}
		});

		TextView title = (TextView)this.findViewById(RES.id("title"));
		title.setText(intent.getStringExtra("titleString"));
	}
	
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			// Positions the camera from the shared state before any search result moves it.
			MAmapCameraUtil.initCamera(aMap);
			setUpMap();
		}
	}
	
	private void setUpMap() {
		aMap.setLocationSource(this);
		aMap.setOnMarkerClickListener(this);
		// Enabling my-location makes the map call activate on this location source, which starts
		// locating.
		aMap.setMyLocationEnabled(true);
	}
	
	private void createProgressDialog() {
		if (progDialog == null){
			progDialog = new ProgressDialog(this, 3);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setMessage("正在搜索");
		// Cancelling the dialog, for example with the back key, leaves the screen rather than just
		// hiding the spinner.
		progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				PoiAroundSearchActivity.this.finish();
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
	 * Created on the main thread, so messages from search callbacks are handled there: 1 shows the
	 * dialog and -1 dismisses it.
	 */
	private Handler handler = new Handler() {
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
	
	private void showToast(int text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	private void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// On the first resume mListener may still be null, making this a no-op; on later resumes
		// it restarts locating on the existing client, and those fixes only move the marker.
		activate(mListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (null != aMapLocationClient) {
			// Locating is stopped while paused and restarted by onResume through activate.
			aMapLocationClient.stopLocation();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != progDialog) {
			progDialog.dismiss();
		}
		if (null != aMapLocationClient){
			if(aMapLocationClient.isStarted()){
				aMapLocationClient.stopLocation();
			}
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
		mapView.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		if (listener != null) {
			mListener = listener;
			// The client is built only once, before the first fix; afterwards activate just
			// restarts it.
			if (isFirstLocation && aMapLocationClient == null) {
				aMapLocationClient = new AMapLocationClient(getApplicationContext());
				aMapLocationClient.setLocationListener(this);
				aMapLocationOption = new AMapLocationClientOption();
				aMapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                aMapLocationOption.setNeedAddress(true);
                aMapLocationOption.setOnceLocation(true);

                aMapLocationOption.setWifiActiveScan(true);
                aMapLocationOption.setMockEnable(false);
                aMapLocationOption.setInterval(2000);

                aMapLocationClient.setLocationOption(aMapLocationOption);
			}
            aMapLocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Every fix moves the map's location marker. Only the first one stops the client and
		// starts the search. A failed fix only closes the progress dialog with a message, and
		// fixes arriving while deactivated are dropped.
		if (mListener != null && aLocation != null) {
			// Any nonzero error code counts as failure.
			if (aLocation.getErrorCode() != 0) {
				dissmissProgressDialog();
				showToast(RES.string("amap_error_other"));
				return;
			}
			mListener.onLocationChanged(aLocation);
			if (isFirstLocation) {
				isFirstLocation = false;
                aMapLocationClient.stopLocation();
				mLocation = aLocation;
				doFirstLocation(mLocation);
			}
		}
	}
	
	private void doFirstLocation(AMapLocation location) {
		point = new LatLonPoint(location.getLatitude(), location.getLongitude()); 
		doSearchQuery();
	}
	
	protected void doSearchQuery() {
		showProgressDialog();
		try {
			aMap.setOnMapClickListener(null);
			
			// The city of the first fix narrows the query, and only the first page of ten results
			// is requested.
			query = new PoiSearch.Query(keyWord, keyType, mLocation.getCity());
			query.setPageSize(10);
			query.setPageNum(0);
			
			if (point != null){
				poiSearch = new PoiSearch(this, query);
				poiSearch.setOnPoiSearchListener(this);
				
				// Limits results to a circle of radius 5000 around the first fix.
				poiSearch.setBound(new PoiSearch.SearchBound(point, 5000, true));

				poiSearch.searchPOIAsyn();
			} else {
				dissmissProgressDialog();
			}
		} catch (Exception e) { }
	}
	
	@Override
	public void onPoiItemSearched(PoiItem result, int rCode) {
		dissmissProgressDialog();
		try {
			// Results are read as for onPoiSearched: 0 is success, 27 and 32 each get their own
			// message resource, and any other code gets the generic one.
			if (rCode == 0) {
				if (result != null) {
					if (detailMarker != null) {
						StringBuffer sb = new StringBuffer(result.getSnippet());
						detailMarker.setSnippet(sb.toString());
					}
				} else {  
					showToast(RES.string("amap_no_result"));
				}
			} else if (rCode == 27) { 
				showToast(RES.string("amap_error_network"));
			} else if (rCode == 32) { 
				showToast(RES.string("amap_error_key"));
			} else { 
				showToast((getString(RES.string("amap_error_other"))));
			}
		} catch (Exception e) { }
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();
		try {
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {
					// Results whose query is not the current one are ignored without any message.
					if (result.getQuery().equals(query)) {
						poiResult = result;
						poiItems = poiResult.getPois();
						List<SuggestionCity> suggestionCities = poiResult
								.getSearchSuggestionCitys();
						if (poiItems != null && poiItems.size() > 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (poiOverlay != null) { 
										poiOverlay.removeFromMap();
										poiOverlay = null;
									}
									// A new overlay replaces any earlier one so markers from a
									// previous result are not left on the map.
									poiOverlay = new PoiOverlay(aMap, poiItems);
									poiOverlay.removeFromMap();
									poiOverlay.addToMap();
									poiOverlay.zoomToSpan();

									// Saves the zoomed-to-results camera so the next map screen
									// opens there.
									MAmapCameraUtil.updateMapLatLng(aMap);
								}
							});
						} else if (suggestionCities != null
								&& suggestionCities.size() > 0) {
							// With no items but suggested cities, all suggestions are listed in
							// one toast.
							showSuggestCity(suggestionCities);
						} else {
							showToast(RES.string("amap_no_result"));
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
				showToast((getString(RES.string("amap_error_other"))));
			}
		} catch (Exception e) { }
	}
	
	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		showToast(infomation);
	}

	public void doSearchPoiDetail(String poiId) {
		if (poiSearch != null && poiId != null) {
			poiSearch.searchPOIIdAsyn(poiId);
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
			detailMarker = marker;
			// The marker's index in the overlay selects the item whose id is searched;
			// onPoiItemSearched then updates detailMarker.
			doSearchPoiDetail(poiItems.get(poiOverlay.getPoiIndex(marker)).getPoiId());
		}
		// Returning false leaves the map's default marker click handling in place.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
}
