/*
 * A full-screen menu dialog over a web page, offering home, share, personal center, messages, a
 * dial action and cancel. The constructor reads the current page's url and titles from shared
 * preferences and enables sharing only for certain pages. After that, showDialog must be called
 * with the hosting activity and a HomeInterface, which the navigation clicks use. Before showing,
 * showDialog snapshots the activity's window, blurs part of it as the cancel row's background and
 * sizes the window to the screen.
 */
package com.fenrimex.cmp.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenrimex.cmp.MyApplication;
import com.fenrimex.cmp.R;
import com.fenrimex.cmp.cpic_interface.HomeInterface;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.utils.Coatans;
import cn.com.fenrimex.estar.commom.CommonUtils;
import com.fenrimex.cmp.utils.MyToast;
import com.fenrimex.cmp.utils.TokenUtil;
import com.fenrimex.cmp.utils.Utils;
import com.selnotro.baselib.util.SharePreferenceHelper;
import com.selnotro.baselib.util.StringHelper;

public class ViewMore extends Dialog implements View.OnClickListener {

	private Context context;
	private View view;

	private LinearLayout id_home, id_share, id_personal, id_msg, id_phone,id_cancel;
	private ImageView mImgShare;
	private View viewShape;
	private HomeInterface hInterface;
	/**
	 * These are read once, in the constructor. A later page change is not seen until a new
	 * ViewMore is built.
	 */
	private String loadingUrl,loadingTitle,shareTitle,address;

	/**
	 * The handler is bound to the looper of the thread that builds the dialog. setMsgShow can
	 * therefore be called from another thread, and the visibility change still runs on this one.
	 */
	private Handler moveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 100:
				int flag = msg.arg1;
				// A flag of 0 shows the indicator. Any other value hides it with INVISIBLE, which
				// keeps its layout space.
				if (flag == 0) {// 显示
					viewShape.setVisibility(View.VISIBLE);
				} else {// 不显示
					viewShape.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	public ViewMore(Context context, int theme) {
		super(context, theme);
		this.context = context;
		android.widget.LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lParams.gravity = Gravity.TOP;
		this.loadingUrl = SharePreferenceHelper.getString(this.context, "loadingUrl");
		this.loadingTitle = SharePreferenceHelper.getString(this.context, "loadingTitle");
		this.shareTitle = SharePreferenceHelper.getString(this.context, "shareTitle");
		this.address = SharePreferenceHelper.getString(this.context, "address");
		view = LayoutInflater.from(context).inflate(R.layout.view_more, null,true);
		id_home = (LinearLayout) view.findViewById(R.id.id_home);
		id_share = (LinearLayout) view.findViewById(R.id.id_share);
		id_personal = (LinearLayout) view.findViewById(R.id.id_personal);
		id_msg = (LinearLayout) view.findViewById(R.id.id_msg);
		id_phone = (LinearLayout) view.findViewById(R.id.id_phone);
		mImgShare = (ImageView) view.findViewById(R.id.img_share);
		id_cancel = (LinearLayout) view.findViewById(R.id.id_cancel);
		viewShape =  view.findViewById(R.id.viewShape);
		id_home.setOnClickListener(this);
		id_personal.setOnClickListener(this);
		id_msg.setOnClickListener(this);
		id_phone.setOnClickListener(this);
		id_cancel.setOnClickListener(this);
		//门店详情页
		//精彩资讯详情页
		//服务流程详情页
		if(("门店详情".equals(loadingTitle) && loadingUrl.indexOf("story_detail.html") != -1)
				|| ("精彩资讯".equals(loadingTitle) && loadingUrl.indexOf("wonderfulmsg-template.html") !=-1)
				|| ("服务流程".equals(loadingTitle) && loadingUrl.indexOf("progress.html") !=-1)){
			// Sharing is enabled when the title and url match one of three detail pages, or when
			// the url contains list=1 to list=4 or about.html. Otherwise the share icon is swapped
			// and its listener is cleared, so taps do nothing.
			mImgShare.setImageDrawable(context.getResources().getDrawable(R.drawable.iconfont_share));
			id_share.setOnClickListener(this);
		}else if(loadingUrl.indexOf("list=1") !=-1
				|| loadingUrl.indexOf("list=2") !=-1
				|| loadingUrl.indexOf("list=3") !=-1
				|| loadingUrl.indexOf("list=4") !=-1
				|| loadingUrl.indexOf("about.html") !=-1){
			mImgShare.setImageDrawable(context.getResources().getDrawable(R.drawable.iconfont_share));
			id_share.setOnClickListener(this);
		}else{
			mImgShare.setImageDrawable(context.getResources().getDrawable(R.drawable.un_share));
			id_share.setOnClickListener(null);
		}
		this.addContentView(view, lParams);
	}

	/**
	 * Call this instead of show, so that hInterface is set before any navigation click. The decor
	 * view's drawing cache is built, blurred and then destroyed before the dialog appears.
	 */
	public void showDialog(Activity activity,HomeInterface hInterface) {
		this.hInterface = hInterface;
		View decorview = activity.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		decorview.buildDrawingCache(true);
		Bitmap bmp1 = decorview.getDrawingCache();
		applyBlur(bmp1);
		setDialogSize();
		decorview.destroyDrawingCache();
		super.show();

	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_cancel:
			dismiss();
			break;
		// 首页
		case R.id.id_home:
			SharePreferenceHelper.getString(context, "homeUrl");
			String homeUrl = Coatans.MAIN_URL();
			if(!StringHelper.isEmpty(homeUrl)){
				hInterface.goHome(homeUrl);
			}else{
				MyToast.showText("返回失败,首页地址无效...");
			}
			dismiss();
			break;
		case R.id.id_share:
			ShareSDK.initSDK(context);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// The share uses the page title as its title, shareTitle as its text and the current
			// url as its link, plus an image path from PostInfoToFile.
			oks.setTitle(this.loadingTitle);
			oks.setText(this.shareTitle);
			oks.setUrl(this.loadingUrl);
			oks.setImagePath(PostInfoToFile.initImagePath(this.context));
			oks.setShareContentCustomizeCallback(new OneKeyShareCallback());
			// 启动分享GUI
			oks.show(context);
			break;
		// 个人中心
		case R.id.id_personal:
			// Without an access token, the personal entry opens the login url instead.
			if (StringHelper.isEmpty(TokenUtil.getAccessToken())) {
				String loginUrlString = Coatans.getLoginUrl();
                hInterface.goHome(loginUrlString);
			} else {
				String perUrl = Coatans.getPersonalUrl();
                hInterface.goHome(perUrl);
			}
			dismiss();
			break;
		// 消息中心
		case R.id.id_msg:
			if (StringHelper.isEmpty(TokenUtil.getAccessToken())) {
				String loginUrlString = Coatans.getMsgUrl();
                hInterface.goHome(loginUrlString);
			} else {
				String mesUrl = Coatans.getMsgUrl();
                hInterface.goHome(mesUrl);
			}
			dismiss();
			break;
		// 联系客服
		case R.id.id_phone:
			// ACTION_DIAL only fills in the dialer and the user still places the call, so no call
			// permission is needed. This branch leaves the dialog open.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + "95500,1"));
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The flag is queued to moveHandler rather than applied directly: 0 shows the indicator, and
	 * any other value hides it.
	 */
	public void setMsgShow(int flag) {
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = flag;
		moveHandler.sendMessage(msg);
	}

	/**
	 * topHeight 200 is converted with dip2px, and that many rows are cut from the top of the
	 * snapshot. Width and the remaining height come from the stored screen size, so the snapshot
	 * must be at least that large.
	 */
	private void applyBlur(Bitmap bmp1) {
		int statusHeight = Utils.getStatusHeight(context);
		int topHeight = 200;
		int bhpltempHeight = CommonUtils.dip2px(context, (float) topHeight);
		Bitmap bmp2 = Bitmap.createBitmap(bmp1, 0, bhpltempHeight, MyApplication.get_screenWidth(),
				MyApplication.get_screenHeight() - bhpltempHeight);
		blur(bmp2, id_cancel, statusHeight);

	}

	@SuppressLint("NewApi")
	private void blur(Bitmap bkg, View view, int statusHeight) {
		float scaleFactor = 6;
		float radius = 30;

		// The overlay is one sixth of the crop in each dimension, after statusHeight is taken from
		// the height. For example, a 1080x1320 crop with a 60px status bar gives 180x210.
		Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor),
				(int) ((bkg.getHeight() - statusHeight) / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Translating by the cancel row's position and scaling by 1/6 draws a shrunken copy of the
		// crop. The blur then runs on far fewer pixels.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		// The colour's alpha applies to drawBitmap, so the snapshot is drawn partly transparent
		// onto the empty overlay; FILTER_BITMAP_FLAG smooths the downscale.
		paint.setColor(Color.parseColor("#50000000"));
		canvas.drawBitmap(bkg, 0, 0, paint);

		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		view.setBackground(new BitmapDrawable(context.getResources(), overlay));
	}

	private void setDialogSize() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Clearing dim leaves what is behind undarkened. LEFT|TOP gravity with x and y at 0 pins
		// the window to the corner, and the stored screen size makes it full screen.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		lp.x = 0;
		lp.y = 0;
		int width = MyApplication.get_screenWidth();
		int height = MyApplication.get_screenHeight();
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);
	}
}
