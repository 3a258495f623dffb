/*
 * Shows POI search results in a dialog. The list is built on first creation from the poiItems the
 * constructor stored. PoiAdapter reads that same list, and onItemClick maps the tapped row
 * position straight back into it. A listener registered through setOnListClickListener before the
 * tap receives the chosen PoiItem.
 */
package belletec.plugins.m.cordova.amap;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import belletec.plugins.RES;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Lets the user pick one POI when a route keyword matched several. Each row shows the POI's name
 * and address; a tap reports the POI to the OnListItemClick listener and closes the dialog.
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}

	/**
	 * Row positions index directly into this list, so the adapter and the click handler must see
	 * the same entries. A null list shows no rows.
	 */
	private final List<PoiItem> poiItems;
	private OnListItemClick onListItemClick = null;

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("amap_routesearch_list_poi"));
		ListView listView = (ListView) findViewById(RES.id("ListView_nav_search_list_poi"));
		// A zero id counts as no drawable, and the ListView then keeps its default divider.
		int divider = RES.drawable("amap_divider");
		if (divider != 0) {
			listView.setDivider(getContext().getResources().getDrawable(divider));
		}
		listView.setAdapter(new PoiAdapter());
		listView.setOnItemClickListener(this);
	}

	public void setOnListClickListener(OnListItemClick onListItemClick) {
		this.onListItemClick = onListItemClick;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before the listener runs, so the callback starts with the dialog
		// already closing. With no listener set, a tap only closes the dialog.
		dismiss();
		if (onListItemClick != null) {
			onListItemClick.onListItemClick(this, poiItems.get(position));
		}
	}

	private class PoiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list reports zero rows, so getItem and getView are never asked for a
			// position.
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when the ListView has none to recycle. A recycled row
				// keeps its layout, and only its two texts are replaced below.
				convertView = LayoutInflater.from(getContext()).inflate(RES.layout("amap_poi_result_list"), parent, false);
			}
			PoiItem item = poiItems.get(position);
			TextView name = (TextView) convertView.findViewById(RES.id("poiName"));
			TextView address = (TextView) convertView.findViewById(RES.id("poiAddress"));
			name.setText(item.getTitle());
			address.setText(item.getSnippet());
			return convertView;
		}
	}
}
