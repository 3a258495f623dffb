package belletec.plugins.m.cordova.picture.album;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Holds the views of one adapter row, found once by id and kept in the row's tag.
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private final Context mContext;
	private int mPosition;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mContext = context;
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** Reuses the holder of convertView when there is one, else inflates a new row. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Loads the picture file at path into the ImageView, scaled down to the view's size, in the
	 * background. The image already shown stays until it is loaded; a reused row drops its
	 * earlier request.
	 */
	public ViewHolder setImageByUrl(int viewId, String path) {
		ImageView view = getView(viewId);
		Picasso.with(mContext).load(new File(path)).noPlaceholder().fit().centerCrop().into(view);
		return this;
	}
}
