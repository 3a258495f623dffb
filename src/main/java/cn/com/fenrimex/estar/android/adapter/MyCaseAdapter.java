/*
 * Shows one full-size picture per entry of imagePaths in a ViewPager, loading each through the
 * Universal Image Loader singleton. instantiateItem builds and adds each page, and destroyItem
 * removes it again. The page key is the ImageView itself, which isViewFromObject relies on.
 */
package cn.com.fenrimex.estar.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pager over the photos of a case in "my case": one page per local picture file.
 */
public class MyCaseAdapter extends PagerAdapter {

	/**
	 * The constructor keeps the caller's list without copying it, so a change to the list needs
	 * notifyDataSetChanged before the pager sees it.
	 */
	private List<String> imagePaths;
	private Context context;

	public MyCaseAdapter(List<String> imagePaths, Context context) {
		this.imagePaths = imagePaths;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager builds none.
		return imagePaths == null ? 0 : imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setBackgroundColor(Color.BLACK);
		String path = imagePaths.get(position);
		// A null or empty path leaves the page black and starts no load.
		if (path != null && path.length() > 0) {
			ImageLoader.getInstance().displayImage("file://" + path, img);
		}
		container.addView(img, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
