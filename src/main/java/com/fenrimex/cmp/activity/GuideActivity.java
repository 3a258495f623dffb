/*
 * Three-page image guide that pages forward by itself. onResume and every page selection schedule
 * message 0 after 2000 ms. The handler then moves to the next page, or finishes when the current
 * page is the last one. The radio group follows the current page through buttons tagged "radio_0"
 * to "radio_2". onPause removes the pending message, so the guide does not advance while hidden.
 */
package com.fenrimex.cmp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fenrimex.cmp.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GuideActivity extends Activity {

	private ViewPager viewpager;
	private List<View> viewList;
	private LayoutInflater lf;
	private MyViewPagerAdapter adapter = null;
	private MyOnPageChangeListener onPageChangeListener = null;
	/**
	 * 页面号ID
	 */
	private static final int[] ids = { R.drawable.welcome_1,
			R.drawable.welcome_2, R.drawable.welcome_3 };
	private static final long delayTime = 2000L;
	private RadioGroup group;
	/**
	 * Changed only by onPageSelected; it stays 0 until the first page change.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		group = (RadioGroup) findViewById(R.id.group_radio);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewList = new ArrayList<View>();
		lf = LayoutInflater.from(this);
		for (int i = 0; i < ids.length; i++) {
			viewList.add(createView(i));
		}
		adapter = new MyViewPagerAdapter(viewList);
		onPageChangeListener = new MyOnPageChangeListener();
		viewpager.setOnPageChangeListener(onPageChangeListener);
		viewpager.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessageDelayed(0, delayTime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this, a message posted before pausing would still turn the page or finish the
		// activity while it is in the background.
		handler.removeMessages(0);
	}

	@SuppressLint("InflateParams")
	private View createView(int index) {
		View view = lf.inflate(R.layout.pager_welcome, null, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(ids[index]);
		return view;
	}

	/**
	 * Serves a fixed list of prebuilt views. instantiateItem returns the view itself as the page
	 * key, which is why isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int pos) {
			// 点的翻页效果
			currentPage = pos;
			// A radio child tagged "radio_" plus the page index is needed for every page; if one
			// is missing, getId is called on null.
			group.check(group.findViewWithTag("radio_" + currentPage).getId());
			// Resetting the timer gives a page the user swiped to a full 2000 ms before the next
			// automatic move.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, delayTime);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				if (what == 0) {
					// Trace: currentPage 1 gives show 2, which scrolls to the third page;
					// currentPage 2 gives show 3, which equals ids.length and finishes the guide.
					// Exceptions are swallowed.
					int show = currentPage + 1;
					if (show == ids.length) {
						finish();
						System.gc();
					} else {
						viewpager.setCurrentItem(show, true);
					}
				}
			} catch (Exception e) {
				;
			}

		};
	};

}
