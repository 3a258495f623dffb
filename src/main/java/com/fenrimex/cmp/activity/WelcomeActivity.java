/*
 * Three-page welcome pager with no automatic paging and the page-dot group hidden. An invisible
 * 130x46 dp button, centred 60 dp above the bottom, appears only on page index 2. Tapping it opens
 * MainActivity and finishes. onPageSelected controls the button's visibility, and onClick tells it
 * apart by the fixed id 99.
 */
package com.fenrimex.cmp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.fenrimex.estar.commom.CommonUtils;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.views.MainActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity implements  View.OnClickListener{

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
	
	private RelativeLayout id_Relative;
	private RelativeLayout.LayoutParams lParams;
	private Button button;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_layout);
		
		id_Relative=(RelativeLayout)findViewById(R.id.id_Relative);
		
		button = new Button(this);
        // onClick's switch matches on this id; any other view id falls through to the empty
        // default.
        button.setId(99);
        // Alpha 00 makes the button fully transparent, so only the page image under it shows while
        // the tap area still works.
        button.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // The sizes and bottom margin are given in dp and converted to pixels through
        // CommonUtils.dip2px.
        lParams = new RelativeLayout.LayoutParams(CommonUtils.dip2px(this, 130), CommonUtils.dip2px(this, 46));
        // 设置button上下左右有边距
        lParams.setMargins(0, 0, 0, CommonUtils.dip2px(this, 60));
        // 以下两行设置，按钮居中显示
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button.setLayoutParams(lParams);
        button.setOnClickListener(this);
        // Starts hidden. Page 0 is shown without an onPageSelected call, so the button appears
        // only when the user swipes to page 2.
        button.setVisibility(View.GONE);

		group = (RadioGroup) findViewById(R.id.group_radio);
		// Unlike GuideActivity, nothing updates this group, so it stays hidden for good.
		group.setVisibility(View.GONE);
		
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
		// Added last to id_Relative, so it is drawn above that layout's earlier children.
		id_Relative.addView(button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 99:
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			finish();
			System.gc();
			break;


		default:
			break;
		}
	}
	
	/**
	 * Empty overrides: this pager runs no timer, so there is nothing to start or stop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@SuppressLint("InflateParams")
	private View createView(int index) {
		View view = lf.inflate(R.layout.pager_welcome, null, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(ids[index]);
		return view;
	}

	/**
	 * Same fixed-view adapter as in GuideActivity: each stored view is its own page key.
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
			// 最后一页显示进入按钮
			if (pos == 2) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
