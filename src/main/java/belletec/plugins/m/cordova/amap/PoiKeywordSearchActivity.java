/*
 * Reads keyWord, keyCity and keyType from the starting Intent and runs an asynchronous POI search
 * for page currentPage. When the answer to the latest query arrives in onPoiSearched, it replaces
 * the marker overlay and updates the page buttons. The fields query, poiResult, poiItems and
 * poiOverlay are shared by the search callback, the UI-thread Runnable it posts and the marker
 * handlers, and each new search overwrites them. The MapView is driven from the activity's
 * lifecycle callbacks, and the progress dialog is shown and dismissed for searches through the
 * handler.
 */
package belletec.plugins.m.cordova.amap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

/**
 * Searches the keyword (with optional type) in the given city and shows one page of 10 hits as
 * map markers; the left and right buttons step through the pages. A tap on a marker shows its
 * name and address; a second tap on it opens the place in the AMap app (or another map app).
 */
@SuppressLint("HandlerLeak")
public class PoiKeywordSearchActivity extends Activity implements PoiSearch.OnPoiSearchListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	/**
	 * Page size of every query; the page buttons move currentPage by one against the page count
	 * that the result reports.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * The geo: intent is first limited to this package in startMapApp; the limit is cleared when
	 * no activity of it handles the link.
	 */
	private static final String AMAP_PACKAGE = "com.autonavi.minimap";

	private AMap aMap;
	private MapView mapView;

	private PoiSearch poiSearch;
	private PoiOverlay poiOverlay;
	/**
	 * Query of the newest search; onPoiSearched compares each result's query with it and drops any
	 * answer that does not match.
	 */
	private PoiSearch.Query query;
	private PoiResult poiResult;
	/**
	 * Hits of the page being drawn, read later by the Runnable that draws them on the UI thread.
	 */
	private List<PoiItem> poiItems;
	private ProgressDialog progDialog = null;
	private View vLeft, vRight;

	private String keyWord = "";
	private String keyCity = "";
	private String keyType = "";
	/**
	 * Page being shown or searched; the page buttons change it and run the search again.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("amap_poikeywordsearch_activity"));
		// Built before the map, so the dialog exists even when map setup fails and the catch below
		// closes the screen.
		createProgressDialog();
		try {
			mapView = (MapView) findViewById(RES.id("map"));
			mapView.onCreate(savedInstanceState);
			init();
		} catch (Exception e) {
			showToast("未知错误,请重试!");
			// onBackPressed only finishes here; return skips the title and search setup, which
			// need a working map.
			onBackPressed();
			return;
		}

		initTitle();
		initPageView();

		Intent intent = getIntent();
		keyWord = intent.getStringExtra("keyWord");
		keyCity = intent.getStringExtra("keyCity");
		keyType = intent.getStringExtra("keyType");
		// A missing city or type becomes an empty string before it goes into the query; a missing
		// or empty keyword ends the screen instead.
		if (keyCity == null) {
			keyCity = "";
		}
		if (keyType == null) {
			keyType = "";
		}

		if (keyWord != null && !keyWord.equals("")) {
			currentPage = 0;
			doSearchQuery();
		} else {
			showToast("搜索关键字为空！");
			this.finish();
		}
	}

	private void initTitle() {
		View layout = findViewById(RES.id("titleLayout"));
		Intent intent = getIntent();
		String titleBg = intent.getStringExtra("titleBg");
		layout.setBackgroundColor(Color.parseColor(titleBg));

		View close = findViewById(RES.id("close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PoiKeywordSearchActivity.this.finish();
			}
		});

		TextView title = (TextView) findViewById(RES.id("title"));
		title.setText(intent.getStringExtra("titleString"));
	}

	/**
	 * The page buttons stay hidden until a result shows that there is a page before or after the
	 * current one.
	 */
	private void initPageView() {
		vLeft = findViewById(RES.id("left"));
		vRight = findViewById(RES.id("right"));
		vLeft.setVisibility(View.GONE);
		vRight.setVisibility(View.GONE);
		vLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage > 0) {
					currentPage--;
					doSearchQuery();
				}
			}
		});
		vRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with a page count of 3, the right button works on pages 0 and 1 and
				// does nothing on page 2.
				if (poiResult != null && currentPage < poiResult.getPageCount() - 1) {
					currentPage++;
					doSearchQuery();
				}
			}
		});
	}

	private void updatePageView() {
		// A missing result counts as 0 pages, which hides the right button, since currentPage < -1
		// never holds; with 3 pages, page 0 shows only right and page 2 only left.
		int pageCount = poiResult == null ? 0 : poiResult.getPageCount();
		vLeft.setVisibility(currentPage > 0 ? View.VISIBLE : View.GONE);
		vRight.setVisibility(currentPage < pageCount - 1 ? View.VISIBLE : View.GONE);
	}

	private void init() {
		// The guard keeps a second call from fetching the map again and registering this activity
		// again as marker listener and window adapter.
		if (aMap == null) {
			aMap = mapView.getMap();
			MAmapCameraUtil.initCamera(aMap);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
		}
	}

	private void createProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setMessage("正在搜索");
		// Cancelling the dialog (Back during a search) closes the whole screen.
		progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				PoiKeywordSearchActivity.this.finish();
			}
		});
	}

	/**
	 * Search callbacks may arrive off the main thread, so the dialog is shown (1) and dismissed
	 * (-1) through the handler.
	 */
	private void showProgressDialog() {
		handler.sendEmptyMessage(1);
	}

	private void dissmissProgressDialog() {
		handler.sendEmptyMessage(-1);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch the dialog.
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
		// Dismissed before the activity goes, since a dialog still showing on a destroyed activity
		// leaks its window.
		if (null != progDialog) {
			progDialog.dismiss();
		}
		mapView.onDestroy();
	}

	/** Searches page currentPage; the answer comes to onPoiSearched. */
	protected void doSearchQuery() {
		// Shown before the query is built; if building or starting it throws, no callback will
		// come, so the catch dismisses it.
		showProgressDialog();
		try {
			query = new PoiSearch.Query(keyWord, keyType, keyCity);
			query.setPageSize(PAGE_SIZE);
			query.setPageNum(currentPage);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		} catch (Exception e) {
			dissmissProgressDialog();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem result, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Dismissed first, so the dialog closes for every outcome, stale answers and thrown errors
		// included.
		dissmissProgressDialog();
		try {
			// Only rCode 0 is handled as a result; 27 and 32 each get their own string resource
			// and any other code gets the generic error string.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {
					// Only the answer to the latest query is shown.
					if (result.getQuery().equals(query)) {
						poiResult = result;
						poiItems = poiResult.getPois();
						List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
						if (poiItems != null && poiItems.size() > 0) {
							// The overlay is swapped on the UI thread: the old page's markers are
							// removed first so pages never pile up, then the map zooms to the new
							// page and the buttons are set against the new page count.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (poiOverlay != null) {
										poiOverlay.removeFromMap();
										poiOverlay = null;
									}
									poiOverlay = new PoiOverlay(aMap, poiItems);
									poiOverlay.addToMap();
									poiOverlay.zoomToSpan();
									MAmapCameraUtil.updateMapLatLng(aMap);
									updatePageView();
								}
							});
						} else if (suggestionCities != null && suggestionCities.size() > 0) {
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
				showToast(getString(RES.string("amap_error_other")));
			}
		} catch (Exception e) {
		}
	}

	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			// One line per suggested city with its name, city code and ad code, all shown together
			// in one toast.
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode()
					+ "城市编码:" + cities.get(i).getAdCode() + "\n";
		}
		showToast(infomation);
	}

	/**
	 * First tap shows the marker's window, a tap on a marker whose window is shown opens the
	 * place in a map app. Markers not of this search keep the map's default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (poiOverlay == null) {
			return false;
		}
		// A negative index means the marker is not part of the current overlay.
		int index = poiOverlay.getPoiIndex(marker);
		if (index < 0) {
			return false;
		}
		if (marker.isInfoWindowShown()) {
			startMapApp(poiOverlay.getPoiItem(index));
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		View view = getLayoutInflater().inflate(RES.layout("amap_poikeywordsearch_uri"), null);
		TextView title = (TextView) view.findViewById(RES.id("title"));
		title.setText(marker.getTitle());
		TextView snippet = (TextView) view.findViewById(RES.id("snippet"));
		snippet.setText(marker.getSnippet());
		View start = view.findViewById(RES.id("start_amap_app"));
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poiOverlay != null) {
					// The POI is looked up when the button is pressed, through the overlay current
					// at that moment.
					startMapApp(poiOverlay.getPoiItem(poiOverlay.getPoiIndex(marker)));
				}
			}
		});
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Opens a geo: link for the POI, in the AMap app when it is installed, else in any map app.
	 */
	private void startMapApp(PoiItem item) {
		if (item == null) {
			return;
		}
		LatLonPoint p = item.getLatLonPoint();
		String latLon = p.getLatitude() + "," + p.getLongitude();
		// Example: a POI at 39.9, 116.4 titled "A B" gives geo:39.9,116.4?q=39.9,116.4(A%20B);
		// Uri.encode keeps spaces and brackets in the title from breaking the query.
		Uri uri = Uri.parse("geo:" + latLon + "?q=" + latLon + "(" + Uri.encode(item.getTitle()) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(AMAP_PACKAGE);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Clearing the package lets any installed app that handles geo: links take the intent;
			// the toast follows only when none does.
			intent.setPackage(null);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				showToast("未安装地图应用");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Overridden so that both the failed-setup path in onCreate and the Back key simply
		// finish.
		this.finish();
	}
}
