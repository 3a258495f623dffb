/*
 * Runs a guided capture of seven photos for one case. A ViewPager steps through seven prompt slots
 * while the camera preview sits in a FrameLayout. Each camera shot or gallery import is
 * compressed, watermarked, recorded in the local database and reported to the server. Control goes
 * from the shutter button to CameraHolder's onPictureData callback, then through mHandler message
 * 12 to a ZipPicture worker thread, and back through message 10 to refresh the pager, dots and
 * buttons. Per-case flags in SharedPreferences record which popups and dialogs were dismissed.
 * onCreate's order matters: initView and initData must fill the views, task, database and flags
 * before initviewPager and the click listeners use them.
 */
package cn.com.fenrimex.estar.android.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.adapter.NewCameraAdapter;
import cn.com.fenrimex.estar.android.application.EstarApplication;
import cn.com.fenrimex.estar.android.bean.BackP17VO;
import cn.com.fenrimex.estar.android.bean.CollectUrl;
import cn.com.fenrimex.estar.android.bean.CommonVO;
import cn.com.fenrimex.estar.android.bean.Content;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.android.bean.SaveTaskVO;
import cn.com.fenrimex.estar.android.bean.TakePhoneVO;
import cn.com.fenrimex.estar.android.dialog.GuideDialog;
import cn.com.fenrimex.estar.android.dialog.SubmitDialog;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.DateUtils;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.ImageCanvas;
import cn.com.fenrimex.estar.utils.ImageViewUtil;
import cn.com.fenrimex.estar.utils.LastClickTime;
import cn.com.fenrimex.estar.utils.LogUtil;
import cn.com.fenrimex.estar.utils.ResoursUtil;
import cn.com.fenrimex.estar.utils.SDCardUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;
import cn.com.fenrimex.estar.utils.media.CameraHolder;
import cn.com.fenrimex.estar.view.GlobalProgressDialog;
import cn.com.fenrimex.estar.view.ItemDialog;
import cn.com.fenrimex.estar.view.MessageDialog;
import cn.com.fenrimex.estar.view.RotateImageDialog;

import com.fenrimex.cmp.R;
import com.estarimage.EstarImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照功能
 */
public class CameraActivity extends BaseActivity implements
        CameraHolder.VideoCallBack, Animation.AnimationListener, ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
     * destroying an older activity does not wipe a newer one's reference.
     */
    public static CameraActivity instance = null;
    /**
     * Task read from the "returnNewTask" intent extra. Its case number, serial number, mobile,
     * status and report time feed every database query, request and preference key here.
     */
    private ReturnNewTaskVO returnNewTask;
    private RotateImageDialog rotateDialog;
    private String reportno = "";
    /**
     * Tells onRestart which dialog to show again: 1 is mydialog, 2 is messageDialog1 (set after a
     * successful submit), 3 is dialog (set for request 10000 in onResultStr), and 0 is none.
     */
    private int variables = 0;
    private String TAG = CameraActivity.class.getSimpleName();
    private LinearLayout submitPibtn;
    private Animation myAnimationScale;
    private GlobalProgressDialog preCameraProgress;
    /**
     * One-based slot number as a string, "1" to "7". It is used in file names, database rows and
     * the TakePhoto request, and is set both for camera shots and for gallery imports.
     */
    private String picType;
    /**
     * Captured when the shutter is tapped. It holds ORIENTATION_PORTRAIT when the current
     * configuration is not portrait, and 0 otherwise. rotatePic uses it to choose between
     * accelerometer-based and EXIF-based rotation.
     */
    private int orientation;
    /**
     * Accelerometer x and y copied at shutter time, so sensor updates that arrive while the
     * picture is processed do not change the rotation rotatePic picks.
     */
    private float _x;
    private float _y;
    private PopupWindow PicPopWindow;
    private ImageView popiv;
    private ImageView popiv_1;
    private NewCameraAdapter madapter;
    private FileUtils fileUtils;
    private Button lampBtn;
    private Button backBtn;
    private ImageButton pic_1;
    public Button graphBtn;
    public LinearLayout rephotograph;
    private NewDBhelp db;
    private CameraHolder cameraHolder;
    private ViewPager viewPager;
    private FrameLayout content;
    private MessageDialog mydialog;
    private MessageDialog dialog;
    private MessageDialog messageDialog1;
    private ImageView autoCarme;
    private Button popup_cancle;
    private PopupWindow ppw;
    private boolean carmBoolean = false;
    /**
     * Zero-based pager index of the slot being shot, set only when the shutter is tapped. Swiping
     * afterwards does not change which slot onPictureData saves into.
     */
    private int pictype;
    private boolean havepic = false;
    private TextView hintTitle;
    private LinearLayout ll_xqbz;
    private LinearLayout ll;
    private float y = 0;
    private float x = 0;
    /**
     * Page indicator images, one per slot, taken from the children of layout ll by changePager.
     */
    private ImageView[] dots;
    /**
     * Page index last passed to changePager. The re-shoot button deletes the photo for slot
     * current + 1.
     */
    private int current = 0;
    /**
     * Window in minutes for gallery imports. A photo whose capture time differs from the report
     * time by difTime or more is rejected.
     */
    private long difTime = 30;
    private int screenWidth;
    private int screenHeight;

    SharedPreferencesUtil spu;

    private String ppwShownFlag; //记录ppw以及四个dialog的弹出状态，”0“，未弹出，”1“弹出。
    /**
     * Flags for guide dialog 1, guide dialog 2, the submit dialog and the chassis popup. Each
     * loads with default "0" from key case number plus "b", "c", "d" or "e", and becomes "1" with
     * the same key once dismissed.
     */
    private String guideDialog1Flag;
    private String guideDialog2Flag;
    private String submitDialogFlag;
    private String picPopupFlag;

    /**
     * One drawable per slot. Its length of seven sets the number of dots and is passed to the
     * upload screen as countpic.
     */
    public int[] pics = {R.drawable.zzck_prompt_pic_1,
            R.drawable.zzck_prompt_pic_2, R.drawable.zzck_transparent,
            R.drawable.zzck_transparent, R.drawable.zzck_prompt_pic_5,
            R.drawable.zzck_prompt_pic_6, R.drawable.zzck_prompt_pic_7};
    /**
     * Hint shown in hintTitle for each page index; the order must stay aligned with pics.
     */
    public String[] prompt_text = {"全车照片左前方(含清晰车牌号)", "全车照片右后方(含清晰车牌号)",
            "碰撞物体(请拍摄现场碰撞物)", "拍摄包含完整的损失部位", "驾驶证（可用身份证代替）",
            "行驶证（如临时牌照请拍摄反面）", "车架号（尽量拍摄清晰）"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the layout inflates into the fullscreen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zzck_activity_camera);
        instance = this;
        /*** --------------------初始化 ---------------------**/
        initView();
        initData();
        initOnClick();
        initviewPager();
        LogUtil.i(TAG, "end");
        ((EstarApplication) getApplication()).initLocal();

        // The accelerometer chosen here is registered in onResume and feeds x and y through sel.
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The progress dialog shows now, and initPreview runs 500 ms later on the main thread.
        // initPreview dismisses the dialog whether or not the camera opens.
        startCameraProgress();//启动相机
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                initPreview();
            }
        }, 500);
        // The showDlage task only passes the flag through, so the first popup is shown from
        // onPostExecute after onCreate has returned. A PopupWindow needs its anchor view attached
        // to a window before it can be shown.
        if (ppwShownFlag.equals(String.valueOf(0))) { //ppw 暂未展示
            showDlage sd = new showDlage();
            sd.execute(ppwShownFlag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayBriefMemory("进入拍照界面后");
        // Accelerometer readings feed x and y for photo rotation. The listener is registered on
        // each resume and unregistered on each pause.
        if (sm != null && sel != null && sel != null)
            sm.registerListener(sel, sensor, SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sm != null && sel != null)
            sm.unregisterListener(sel);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Shows again, after a return from the background, whichever result dialog variables
            // names if it was closed. Any exception while showing is swallowed.
            if (mydialog != null && !mydialog.isShowing() && variables == 1) {
                mydialog.show();
            } else if (variables != 0) {
                if (variables == 2 && !messageDialog1.isShowing()) {
                    messageDialog1.show();
                } else if (variables != 0) {
                    if (variables == 3 && !dialog.isShowing()) {
                        dialog.show();
                    }
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Only looks up views and builds helpers; nothing here reads task data.
     */
    private void initView() {
        content = (FrameLayout) findViewById(R.id.content);
        lampBtn = (Button) findViewById(R.id.lampbtn);
        graphBtn = (Button) findViewById(R.id.graphbtn);
        rephotograph = (LinearLayout) findViewById(R.id.rephotograph_layout);
        backBtn = (Button) findViewById(R.id.backbtn);
        submitPibtn = (LinearLayout) findViewById(R.id.submitPibtn);
        autoCarme = (ImageView) findViewById(R.id.carmeraAuto);
        myAnimationScale = AnimationUtils.loadAnimation(this,
                R.anim.zzck_autocamera_start);
        hintTitle = (TextView) findViewById(R.id.hintTitle);
        ll_xqbz = (LinearLayout) findViewById(R.id.ll_xqbz);
        // Shown while a fresh shot is handed off, and dismissed when mHandler receives message 12.
        rotateDialog = new RotateImageDialog(this);
        pic_1 = (ImageButton) findViewById(R.id.pic_1);


    }

    private void initviewPager() {
        // All photo rows for this task and case with type "1"; changePager uses them to colour the
        // dots.
        List<SavePicVO> images = db.queryAllPicPath(
                returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "1");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        madapter = new NewCameraAdapter(returnNewTask, pics, this);
        viewPager.setAdapter(madapter);
        // The value from NoPhotoMin minus one is the starting page. A value above 6, for example 8
        // giving 7, starts the pager at page 0 with the re-shoot button shown instead of the
        // shutter.
        int currentItem = db.NoPhotoMin(returnNewTask.getTaskSerialNo(),
                returnNewTask.getCaseNo(), "1") - 1;
        if (currentItem > 6) {
            currentItem=0;
            graphBtn.setVisibility(View.GONE);
            rephotograph.setVisibility(View.VISIBLE);
            havepic = true;
        }

        // Page 6 is the seventh slot, the only one where pic_1 opens the chassis example popup.
        if (currentItem == 6) {
            pic_1.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(currentItem);
        hintTitle.setText(prompt_text[currentItem]);
        // The listener is attached after setCurrentItem, so the initial jump does not call set();
        // changePager below sets up the dots instead.
        viewPager.setOnPageChangeListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        changePager(images, currentItem);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the sensor again, since onPause may not have run. stopLocal pairs with the
        // initLocal call in onCreate.
        if (sm != null && sel != null)
            sm.unregisterListener(sel);
        if (cameraHolder != null)
            cameraHolder.stopPreview();
        cameraHolder = null;
        ((EstarApplication) getApplication()).stopLocal();
        if (instance == this)
            instance = null;
    }

    /**
     * 添加小点
     *
     * @param picVOs
     * @param positon
     */
    public void changePager(List<SavePicVO> picVOs, int positon) {
        // Every dot is first reset to the plain image and enabled. Dot i turns blue when any row's
        // picType equals the string of i + 1, so dot 0 matches picType "1". ll must hold at least
        // seven child ImageViews.
        current = positon;
        dots = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setImageResource(R.drawable.zzck_dot);
            dots[i].setEnabled(true);
            dots[i].setTag(i);
            for (int j = 0; j < picVOs.size(); j++) {
                if ((i + 1 + "").equals(picVOs.get(j).getPicType())) {
                    dots[i].setImageResource(R.drawable.zzck_blue_dot);
                }
            }
        }
        // The current page's dot is disabled, which is how it is marked. Out-of-range positions
        // leave every dot enabled.
        if (positon < dots.length && positon >= 0) {
            dots[positon].setEnabled(false);
        }
        // When picNo reports seven photos, the submit prompt is offered and the submit button
        // shows. Any other count hides the button.
        if (db.picNo(returnNewTask.getTaskSerialNo(),
                returnNewTask.getCaseNo(), "1") == 7) {
            showsubmitDialog(CameraActivity.this);
            submitPibtn.setVisibility(View.VISIBLE);

        } else {
            submitPibtn.setVisibility(View.GONE);
        }

    }

    private boolean bl_submitDialog = true;
    private boolean is_submitDialog_show = false;

    /**
     * A new SubmitDialog is built on each call, but it is shown only when none is already showing
     * and the flag is still "0". Both buttons dismiss it and store "1" under case number plus "d",
     * so the prompt appears at most once per case across launches.
     */
    public void showsubmitDialog(Context context) {
        final SubmitDialog subdg = new SubmitDialog(this);
        subdg.setCancelable(false);
        if (!is_submitDialog_show) {
            if (submitDialogFlag.equals(String.valueOf(0))) { //dialog尚未消失
                subdg.show();
                is_submitDialog_show = true;
                subdg.ClickListener(new SubmitDialog.ClickListenerInterface() {

                    @Override
                    public void skipBtnResult() {
                        subdg.dismiss();
                        is_submitDialog_show = false;
                        submitDialogFlag = String.valueOf(1);
                        try {
                            spu.addAttribute(returnNewTask.getCaseNo()+"d", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void sumbitBtnResult() {
                        is_submitDialog_show = false;
                        subdg.dismiss();
                        submitDialogFlag = String.valueOf(1);
                        try {
                            spu.addAttribute(returnNewTask.getCaseNo()+"d", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

    }

    /**
     * i selects guide 1 or guide 2, each gated by its own flag. If the flag is already "1", the
     * method returns before any listener is attached.
     */
    public void showguideDialog(Context context, final int i) {
        final GuideDialog gdg = new GuideDialog(context, i);
        gdg.setCancelable(false);
        if (i == 1) {
            if (guideDialog1Flag.equals(String.valueOf(0))) {
                LogUtil.i("显示dialog_1", guideDialog1Flag);
                gdg.show();
            } else {
                LogUtil.i("不显示dialog_1", guideDialog1Flag);
                return;
            }
        }
        if (i == 2) {
            if (guideDialog2Flag.equals(String.valueOf(0))) {
                LogUtil.i("显示dialog_1", guideDialog2Flag);
                gdg.show();
            } else {
                LogUtil.i("不显示dialog_1", guideDialog2Flag);
                return;
            }
        }
        // A fling moves the pager by change only when the current page is 1 through 5. From page 2
        // with change 1 the pager goes to page 3, while from page 0 or 6 nothing moves. A move
        // also marks guide 2 as seen.
        gdg.setOnFlingChange(new GuideDialog.onFlingChange() { //dialog左右滑动
            public void onChangePage(int change) {
                if (viewPager.getCurrentItem() > 0
                        && viewPager.getCurrentItem() < 6) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()
                            + change);
                    guideDialog2Flag = String.valueOf(1);
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo()+"c", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        gdg.ClickListener(new GuideDialog.ClickListenerInterface() {//dialog按钮点击
            @Override
            public void skipBtnResult() { //跳过按钮点击
                if (i == 1) {
                    guideDialog1Flag = String.valueOf(1);
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo()+"b", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (i == 2) {
                    guideDialog2Flag = String.valueOf(1);
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo()+"c", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void graphBtnResult() {
                // Marks the guide that is shown as seen.
                if (i == 2) {
                    guideDialog2Flag = String.valueOf(1);
                } else {
                    guideDialog1Flag = String.valueOf(1);
                }
                try {
                    // The preference key suffix follows i: "c" for guide 2, "b" for anything else.
                    spu.addAttribute(returnNewTask.getCaseNo() + (i == 2 ? "c" : "b"), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gdg.dismiss();
            }
        });

    }

    private void initData() {
        // The intent must carry a serializable ReturnNewTaskVO under "returnNewTask"; without
        // extras, getExtras returns null and this line throws.
        returnNewTask = (ReturnNewTaskVO) this.getIntent().getExtras()
                .getSerializable("returnNewTask");
        reportno = returnNewTask.getReportno();
        fileUtils = new FileUtils();
        db = new NewDBhelp(this);
        spu = new SharedPreferencesUtil(this);
        // Keys are the case number plus a letter, so case "K1" uses "K1a" for the first popup. "0"
        // means not yet dismissed.
        ppwShownFlag = spu.getAttribute(returnNewTask.getCaseNo()+"a","0");
        guideDialog1Flag = spu.getAttribute(returnNewTask.getCaseNo()+"b","0");
        guideDialog2Flag = spu.getAttribute(returnNewTask.getCaseNo()+"c","0");
        submitDialogFlag = spu.getAttribute(returnNewTask.getCaseNo()+"d","0");
        picPopupFlag = spu.getAttribute(returnNewTask.getCaseNo()+"e","0");

        // The screen size is read before the popups are built, because both popup sizes come from
        // screenHeight.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Both popups are only built here. showDlage shows ppw later, and pic_1 or set(6) show the
        // chassis popup.
        showPicturePopupWindow();
        pictype = 0;
        if (ppwShownFlag.equals(String.valueOf(0))) {
            showppw();
        }


    }

    /* 自定义相机开始加载 */
    public void startCameraProgress() {
        // The dialog is created once and reused on later calls.
        if (preCameraProgress == null) {
            preCameraProgress = GlobalProgressDialog.createDialog(this);
            preCameraProgress.setMessage("正在启动相机，请稍后...");
        }
        preCameraProgress.show();
    }

    /* 自定义相机停止加载 */
    public void stopCameraProgress() {
        if (null != preCameraProgress)
            preCameraProgress.dismiss();
    }

    /** 初始化展示视图 */
    private void initPreview() {
        try {
            // The holder becomes the preview view inside content and reports JPEG bytes to
            // onPictureData. On any exception, the dialog's only action closes the activity.
            cameraHolder = new CameraHolder(this);
            cameraHolder.setCallBack(this);
            content.addView(cameraHolder);
            stopCameraProgress();
        } catch (Exception e) {
            stopCameraProgress();
            MessageDialog dialog = new MessageDialog(CameraActivity.this,
                    R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {
                    finish();
                }
            }, "温馨提示", "相机启动失败，请您重启手机，谢谢！", "确定", "", 0);
            dialog.show();
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so messages run on the UI thread. Message 12 carries the temp
     * file path from onPictureData. Message 10 carries ZipPicture's result path, where "0" means
     * no photo was saved.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    stopProgressDialog();
                    // After a shot of the seventh slot, the shutter is swapped for re-shoot even
                    // when compression failed.
                    if (pictype == 6) {
                        graphBtn.setVisibility(View.GONE);
                        rephotograph.setVisibility(View.VISIBLE);
                    }
                    // On success the adapter and dots are refreshed, and the pager advances one
                    // page while fewer than seven photos are stored.
                    if (!"0".equals(msg.obj)) {
                        madapter.notifyDataSetChanged();
                        changePager(db.queryAllPicPath(
                                returnNewTask.getTaskSerialNo(),
                                returnNewTask.getCaseNo(), "1"), current);
                        int j = db.picNo(returnNewTask.getTaskSerialNo(),
                                returnNewTask.getCaseNo(), "1");

                        if (j < 7) {
                            viewPager.setCurrentItem(viewPager
                                    .getCurrentItem() + 1, true);
                        }
                        // Refreshes state directly when on the last page, since a
                        // setCurrentItem that does not change the page fires no onPageSelected.
                        // The adapter's getCount gives the number of pages.
                        if (viewPager.getCurrentItem() == viewPager
                                .getAdapter().getCount() - 1) {
                            set(viewPager.getCurrentItem());
                        }

                        // With all seven stored, re-shoot replaces the shutter and the submit
                        // prompt and button appear.
                        if (j == 7) {
                            graphBtn.setVisibility(View.GONE);
                            rephotograph.setVisibility(View.VISIBLE);
                            showsubmitDialog(CameraActivity.this);
                            submitPibtn.setVisibility(View.VISIBLE);
                        } else {
                            submitPibtn.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 12:
                    // The rotate dialog shown in onPictureData is closed before the compression
                    // progress appears.
                    if (rotateDialog != null && rotateDialog.isShowing()) {
                        rotateDialog.dismiss();
                    }
                    String filePath = (String) msg.obj;
                    startProgressDialog("正在压缩图片，请稍候...");
                    displayBriefMemory("保存照片前");
                    // Camera shots use locat 0, so the compressed copy keeps the temp file's name.
                    Thread t = new Thread(new ZipPicture(filePath, 0));
                    t.start();
                    break;

            }
        }
    };

    /** 添加监听事件 */
    private void initOnClick() {
        lampBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button so the holder can change its look to match the lamp state.
                cameraHolder.setLamp((Button) v);
            }
        });
        graphBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too soon after the last one are ignored. An accepted tap pauses
                // the main thread for 500 ms before capture.
                if (!LastClickTime.isFastDoubleClick_2_5()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The slot index stored here, not the page shown when the picture arrives,
                    // decides where the shot is saved.
                    pictype = viewPager.getCurrentItem();

                    LogUtil.i("PICTYPE", String.valueOf(pictype));
                    tackPic();
                    pic_1.setVisibility(View.GONE);
                    // Copies the latest accelerometer values together with the orientation for
                    // rotatePic.
                    _x = x;
                    _y = y;
                    if (getResources().getConfiguration().orientation !=
                            Configuration.ORIENTATION_PORTRAIT) {
                        orientation = Configuration.ORIENTATION_PORTRAIT;
                    } else {
                        orientation = 0;
                    }
                    // Marks havepic once the last slot has been shot.
                    if (pictype == 6) {
                        havepic = true;
                    }
                }
            }
        });
        // 重拍
        rephotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重拍
                // Deletes the stored photo for the current one-based slot, shows the shutter again
                // and re-shows the chassis hint for slot 7. Then the dots and submit button are
                // refreshed from the database.
                db.deletImage(returnNewTask.getTaskSerialNo(),
                        returnNewTask.getCaseNo(), String.valueOf(current + 1));
                if (current + 1 == 7) {
                    pic_1.setVisibility(View.VISIBLE);
                }
                graphBtn.setVisibility(View.VISIBLE);
                rephotograph.setVisibility(View.GONE);
                madapter.notifyDataSetChanged();
                changePager(db.queryAllPicPath(returnNewTask.getTaskSerialNo(),
                        returnNewTask.getCaseNo(), "1"), current);
                bl_submitDialog = true;
                havepic = false;
            }

        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回按钮
                // Stops the preview before finishing and returns result code 0 to the caller.
                if (cameraHolder != null) {
                    cameraHolder.stopPreview();
                }
                cameraHolder = null;
                System.gc();
                setResult(0);
                finish();
            }
        });

        graphBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // After confirmation, the lamp button image is reset and the gallery picker opens
                // with request code 8, which onActivityResult handles.
                MessageDialog dialog = new MessageDialog(CameraActivity.this,
                        R.style.dialog, new MessageDialog.SubmitOnClick() {
                    @Override
                    public void onSubmitOnClick() {
                        lampBtn.setBackgroundResource(R.drawable.zzck_lamp);
                        showPictures(8);

                    }
                }, "温馨提示", "请确认是否进行本地选择图片，谢谢！",
                        "是", "否", 1);
                dialog.show();
                return true;
            }
        });

        submitPibtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Sets the "panduan" preference before the request is sent.
                    spu.addAttribute("panduan", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // SaveTask takes validCode from preferences and optType from the "taskType"
                // preference, while taskType itself is fixed to "1". onSuccess handles request
                // code 1001.
                RequestVO request = new RequestVO();
                request.setFunctionName("SaveTask");
                SaveTaskVO task = new SaveTaskVO();
                task.setCaseNo(returnNewTask.getCaseNo());
                task.setMobile(returnNewTask.getMobile());
                task.setTaskSerialNo(returnNewTask.getTaskSerialNo());
                task.setTaskStatus(returnNewTask.getTaskStatus());
                task.setValidCode(spu.getAttribute("validCode"));
                task.setOptType(spu.getAttribute("taskType"));
                task.setTaskType("1");
                request.setSendData(task);
                sendData_sumbitCase(request, "正在提交案件，请稍后...", 1001, ReturnNewTaskVO.class);
            }
        });

        ll_xqbz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A common request of type "2" with flag "1". Its success arrives as code 110 and
                // shows the help confirmation.
                RequestVO request = new RequestVO();
                CommonVO com = new CommonVO();
                com.setCaseNo(returnNewTask.getCaseNo());
                com.setTaskSerialNo(returnNewTask.getTaskSerialNo());
                com.setType("2");
                com.setOperationType("");
                com.setFlag("1");
                com.setParam1("");
                com.setParam2("");
                request.setSendData(com);
                request.setFunctionName("common");
                sendData_sumbitCase(request,
                        "正在向服务专员请求帮助，请稍后...",
                        110, ReturnNewTaskVO.class);
            }
        });
        pic_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the chassis popup. PicPopWindow is built in initData, so it exists
                // before any click.
                if (PicPopWindow.isShowing()) {
                    PicPopWindow.dismiss();
                } else {
                    PicPopWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
                }
            }
        });

    }

    private void tackPic() {
        try {// 拍摄
            // If capture throws, the holder is stopped and dropped. The dialog's button clears the
            // old preview view and calls initPreview to build a new holder.
            cameraHolder.takenPicture();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (cameraHolder != null)
                    cameraHolder.stopPreview();
                cameraHolder = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            MessageDialog dialog = new MessageDialog(CameraActivity.this,
                    R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {
                    content.removeAllViews();
                    content = (FrameLayout) findViewById(R.id.content);
                    initPreview();
                }
            }, "温馨提示", "相机异常，系统自动重启相机，如果再次拍照失败，请重启手机", "确定", "", 0);
            dialog.show();

        }
    }

    /**
     * The popup is built once. Cancel persists key "e" so set(6) stops opening it automatically.
     * Its size comes only from screenHeight: a 720 px height gives 576 px high and 1087 px wide.
     */
    private void showPicturePopupWindow() {
        LayoutInflater pic_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pic_layout = pic_inflater.inflate(R.layout.zzck_chassis_popup, null);
        popiv = (ImageView) pic_layout.findViewById(R.id.pop_iv);
        popup_cancle = (Button) pic_layout.findViewById(R.id.popup_cancle);
        popup_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picPopupFlag = String.valueOf(1);
                try {
                    spu.addAttribute(returnNewTask.getCaseNo() + "e", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PicPopWindow.dismiss();
            }
        });
        PicPopWindow = new PopupWindow(pic_layout);
        PicPopWindow.setFocusable(true);
        int height_1 = (int) (screenHeight * 0.8);
        int width_1 = (int) (screenHeight * 1.51);
        PicPopWindow.setWidth(width_1);
        PicPopWindow.setHeight(height_1);

    }

    /**
     * Same sizing as the chassis popup. Cancel persists key "a" and then opens guide 1, so the
     * first guide always follows this popup.
     */
    private void showppw() {
        LayoutInflater pic_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pic_layout = pic_inflater.inflate(R.layout.zzck_chassis_ppw, null);
        popiv_1 = (ImageView) pic_layout.findViewById(R.id.pop_iv);
        popiv_1.setImageResource(R.drawable.zzck_pic_2);
        popup_cancle = (Button) pic_layout.findViewById(R.id.popup_cancle);
        popup_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ppw.dismiss();
                ppwShownFlag = String.valueOf(1);
                try {
                    spu.addAttribute(returnNewTask.getCaseNo()+"a", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showguideDialog(CameraActivity.this, 1);

            }
        });

        ppw = new PopupWindow(pic_layout);
        ppw.setFocusable(true);
        int height_1 = (int) (screenHeight * 0.8);
        int width_1 = (int) (screenHeight * 1.51);
        ppw.setWidth(width_1);
        ppw.setHeight(height_1);

    }

    /*
     * 从本地获取图片
     */
    public void showPictures(int type) {
        // The request code is the given type; the long-press flow passes 8.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, type);

    }

    // 调取服务器回调接口
    public RequestVO sendP17Data() {
        // Builds a "backp17" request for this case and task with IfConnect "2" and an empty
        // message id.
        RequestVO request = new RequestVO();
        request.setFunctionName("backp17");
        BackP17VO backP17 = new BackP17VO();
        backP17.setCaseNo(returnNewTask.getCaseNo());
        backP17.setTaskSerialNo(returnNewTask.getTaskSerialNo());
        backP17.setIfConnect("2");
        backP17.setMessageId("");
        request.setSendData(backP17);
        return request;
    }

    @Override
    public void onResultStr(int reqestCode, String resultStr) {
        super.onResultStr(reqestCode, resultStr);
        // Dispatches on request code after the base class has processed the response.
        switch (reqestCode) {
            case 10000:
                // Marks dialog for onRestart. Confirming ends the activity with result code 2.
                variables = 3;
                dialog = new MessageDialog(CameraActivity.this,
                        R.style.dialog, new MessageDialog.SubmitOnClick() {
                    @Override
                    public void onSubmitOnClick() {
                        setResultF(2);
                    }
                }, "温馨提示", "取消自助成功，稍后我们的查勘人员将与您联系。", "确定", "", 0);
                dialog.show();
                break;
            // Code 404 is used for the usage-record requests from CollUserAction, so no dialog
            // appears for them.
            case 404:
                break;
            default:
                // Every other code, including 1010, gets the generic network error dialog before
                // the 1010 log line below.
                MessageDialog dialog = new MessageDialog(CameraActivity.this,
                        R.style.dialog, new MessageDialog.SubmitOnClick() {
                    @Override
                    public void onSubmitOnClick() {
                    }
                }, "温馨提示", getResources().getString(R.string.httpErrorInfo),
                        "确定", "取消", 0);
                dialog.show();
                break;
        }
        if (reqestCode == 1010) {
            LogUtil.i("手机拍照接口调用", "整个过程失败");
        }
    }

    @Override
    public void onFailure(int requestCode, String resultStr) {
        switch (requestCode) {
            // Offers three buttons: the left one starts a phone call, the center one ends the
            // activity with result code 3, and the right one does nothing.
            case 10000:
                ItemDialog interactionDialog = new ItemDialog(
                        CameraActivity.this,
                        new ItemDialog.DialogOnItemOnClick() {

                            @Override
                            public void onItemOnClick(View view) {
                                if (view.getId() == R.id.leftBtn) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + "5550100"));
                                    startActivity(intent);

                                } else if (view.getId() == R.id.centerBtn) {
                                    setResultF(3);
                                } else if (view.getId() == R.id.rightBtn) {

                                }

                            }
                        }, "温馨提示", resultStr);
                interactionDialog.show();
                break;
            // A failed TakePhoto report is only logged, so it does not interrupt shooting.
            case 1010:
                LogUtil.i("手机拍照接口调用", "上传失败");
                break;
            case 404:
                break;
            default:
                MessageDialog dialog = new MessageDialog(CameraActivity.this,
                        R.style.dialog, new MessageDialog.SubmitOnClick() {
                    @Override
                    public void onSubmitOnClick() {
                    }
                }, "温馨提示", resultStr, "确定", "取消", 0);
                dialog.show();
                break;
        }

    }

    /**
     * Common exit path: stops the preview and drops the holder before setting the result and
     * finishing.
     */
    public void setResultF(int resultCode) {

        if (cameraHolder != null)
            cameraHolder.stopPreview();

        cameraHolder = null;
        setResult(resultCode);
        System.gc();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the gallery request with RESULT_OK is handled. The slot comes from the page
            // shown when the picker returns.
            case 8:
                if (resultCode == RESULT_OK) {
                    try {
                        picType = String.valueOf(viewPager.getCurrentItem() + 1);
                        ContentResolver resolver = getContentResolver();
                        // Reads the picked image's file path and gallery capture time. Any
                        // exception here, such as a null cursor, shows the 30-minute rule dialog.
                        Cursor cursor = resolver.query(data.getData(), null,
                                null, null, null);
                        try {
                            if (cursor.moveToFirst()) {
                                String photoPath = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                                Long pTime = cursor.getLong(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                                Date photoTm = new Date(pTime);

                                saveImportImg(photoPath, photoTm);
                                LogUtil.i(TAG, "photoPath=" + photoPath);
                            }
                        } finally {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageDialog dialog = new MessageDialog(CameraActivity.this, R.style.dialog,
                                new MessageDialog.SubmitOnClick() {
                                    @Override
                                    public void onSubmitOnClick() {
                                    }
                                }, "温馨提示", "请从本地选择报案时间前后30分钟拍照的照片", "确定", "", 0);
                        dialog.show();
                    }

                }

        }
    }

    /**
     * Path of the last source image, set by onPictureData and saveImportImg. saveImage stores it
     * as the row's picture path.
     */
    String filePath = "";


    /** 导入本地图片 */
    public void saveImportImg(String filePath, Date photoTm) {
        this.filePath = filePath;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            String dt = exifInterface
                    .getAttribute(ExifInterface.TAG_DATETIME);
            if (null != dt && !"".equals(dt)) {
                sdf.parse(dt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 以图库记录的拍摄时间为准
        Date dateTime = photoTm;
        String rptTime = returnNewTask.getRptTime();

        // An empty report time skips the time check, and the picture goes straight to compression.
        if ("".equals(rptTime)) {
            startProgressDialog("正在压缩图片，请稍后...");
            Thread t = new Thread(new ZipPicture(filePath, 1));
            t.start();
        } else {
            // If the report time cannot be parsed, the photo is compared with the current time
            // using a 60-minute window, difTime plus 30. Otherwise it is compared with the report
            // time using difTime. Report time 10:00 and photo 10:29 give 29 and are accepted,
            // while 10:30 gives 30 and is rejected.
            Date rtm = getRptTm();
            if (rtm == null) {
                long t = compDate(dateTime, new Date(System.currentTimeMillis()));
                LogUtil.i("1111", t + "-----------------");
                if (Math.abs(compDate(dateTime, new Date())) >= difTime + 30) {
                    MessageDialog dialog = new MessageDialog(CameraActivity.this, R.style.dialog,
                            new MessageDialog.SubmitOnClick() {
                                @Override
                                public void onSubmitOnClick() {
                                }
                            }, "温馨提示", "请选择报案时间前后30分钟拍照的照片", "确定", "", 0);
                    dialog.show();
                    return;
                }
            } else {
                long t = compDate(dateTime, rtm);
                LogUtil.i("1111", t + "-----------------");
                if (Math.abs(compDate(dateTime, rtm)) >= difTime) {
                    MessageDialog dialog = new MessageDialog(CameraActivity.this, R.style.dialog,
                            new MessageDialog.SubmitOnClick() {
                                @Override
                                public void onSubmitOnClick() {
                                }
                            }, "温馨提示", "请选择报案时间前后30分钟拍照的照片", "确定", "", 0);
                    dialog.show();
                    return;
                }
            }

            startProgressDialog("正在压缩图片，请稍后...");
            // Imports use locat 1, so the compressed file gets a name generated for the task and
            // slot.
            Thread t1 = new Thread(new ZipPicture(filePath, 1));
            t1.start();

        }
    }

    // 计算两个日期之间的分钟
    public long compDate(Date date, Date rptTm) {
        // Splits the millisecond difference into days, hours and minutes, then recombines them.
        // Each part truncates toward zero, so the result equals diff / 60000. For example, 90 min
        // 30 s gives 90 and minus 90.5 min gives minus 90. The result is negative when date is
        // later than rptTm.
        long diff = rptTm.getTime() - date.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60))
                / (1000 * 60);
        return (days * 24 + hours) * 60 + minutes;
    }

    // 获取报案时间
    public Date getRptTm() {
        // Expects "yyyy-MM-dd HH:mm:ss" and returns null when the report time does not parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(returnNewTask.getRptTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Video frames and status messages from the holder are ignored; only still pictures are
     * handled.
     */
    @Override
    public void onVideoData(byte[] data, int dataType) {

    }

    @Override
    public void onMsg(int msg, String msgText) {

    }

    @Override
    public void onPictureData(byte[] data, int dataType) {
        File file = null;
        // The JPEG is written only when an SD card is present. Without one, or when writing fails,
        // file stays null and the shot is dropped.
        if (SDCardUtil.isSdcardExists()) {
            FileOutputStream out = null;
            picType = String.valueOf(pictype + 1);

            // The name comes from the task and one-based slot, so shooting the same slot again
            // gives the same temp name.
            String fileName = fileUtils.getPicName(returnNewTask, picType);
            try {
                try {
                    file = new File(new FileUtils().getImageTempPath(), fileName);
                    out = new FileOutputStream(file);
                    out.write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ie) {
                ie.printStackTrace();
            }

        }
        if (file == null)
            return;
        filePath = file.getAbsolutePath();
        if (rotateDialog != null)
            rotateDialog.show();
        // A short-lived thread posts message 12 to mHandler. It reads the filePath field when it
        // runs, not a copy.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = filePath;
                msg.what = 12;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Starts from the EXIF degree and maps 90 to 270, 270 to 90 and 180 to 180. In the portrait
     * capture mode, accelerometer readings override it: y above 6 gives 90, y below -6 gives 270,
     * x below -5 gives 180. Rotation runs only for nonzero degrees other than -1.
     */
    public String rotatePic(String filePath) {
        EstarImage estar = new EstarImage();
        String path = filePath + "_outtemp" + ".jpg";
        String strPath = filePath;
        try {
            int jiaodu = ImageViewUtil.readPictureDegree(filePath);
            int roud = 0;
            if (jiaodu == 90) {
                roud = 270;
            } else if (jiaodu == 270) {
                roud = 90;
            } else if (jiaodu == 180) {
                roud = 180;
            }

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (_y > 6) {
                    jiaodu = 90;
                    // Front and back cameras need opposite turns for the same tilt, so
                    // cameraPosition 1 swaps 90 and 270.
                    if (cameraHolder.cameraPosition == 1) {
                        roud = 90;
                    } else {
                        roud = 270;
                    }
                } else if (_y < -6) {
                    jiaodu = 270;
                    if (cameraHolder.cameraPosition == 1) {
                        roud = 270;
                    } else {
                        roud = 90;
                    }
                } else if (_x < -5) {
                    jiaodu = 180;
                    roud = 180;
                }
            } else {
                // With y between -3 and 3, EXIF 0 becomes a 90 turn and EXIF 90 becomes no turn.
                // So EXIF 0 with y 1 gives a 90 rotation.
                if (_y > -3 && _y < 3) {
                    if (jiaodu == 0) {
                        jiaodu = 90;
                        roud = 90;
                    } else if (jiaodu == 90) {
                        jiaodu = 0;
                    }
                }
            }
            if (jiaodu != -1 && jiaodu != 0) {
                // On a return of 1, the two temp files are deleted and the rotated "_outtemp.jpg"
                // path is returned; otherwise the original path is kept.
                if (estar.RotateJpegFile(strPath, path, roud, strPath
                        + "_temp1.jpg", strPath + "_temp2.jpg") == 1) {
                    new File(strPath + "_temp1.jpg").delete();
                    new File(strPath + "_temp2.jpg").delete();
                    strPath = path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPath;
    }

    // 压缩图片并添加水印
    public String zipPicture(File file, int locat) {
        FileUtils fu = new FileUtils();
        String zipImagePath = "";
        // Imports are named from the task and slot, and camera shots keep their temp file name;
        // both go into the zip directory.
        if (locat == 1) {
            String fileName = fileUtils.getPicName(returnNewTask, picType);
            zipImagePath = fu.getImageDataZipPath() + fileName;
        } else {
            zipImagePath = fu.getImageDataZipPath() + file.getName();
        }
        EstarImage estar = new EstarImage();

        displayBriefMemory("压缩图片前");
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels. The longer side is scaled to
        // 1200 at quality 85, so 4000 by 3000 becomes 1200 by 900 and 3000 by 4000 becomes 900 by
        // 1200.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        int picWidth = opt.outWidth;
        int picHeight = opt.outHeight;
        opt.inJustDecodeBounds = false;
        // Starts at -2 so that an exception during compression is not read as a return of 0.
        int code = -2;
        try {
            if (picWidth > picHeight) {
                code = estar.CompressPictureByResolution2(file.getAbsolutePath(), zipImagePath,
                        1200, picHeight * 1200 / picWidth, 85, 0);

            } else {
                code = estar.CompressPictureByResolution2(file.getAbsolutePath(), zipImagePath,
                        picWidth * 1200 / picHeight, 1200, 85, 0);

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        displayBriefMemory("压缩图片后");
        // If no compressed file exists, the watermark and database row use the original file
        // instead.
        if (new File(zipImagePath).exists()) {
        } else {
            zipImagePath = file.getAbsolutePath();
        }
        displayBriefMemory("添加水印前");
        ImageCanvas canvas = new ImageCanvas(this);
        canvas.watermarkBitmap(zipImagePath, "", 26, "11", "", "",
                DateUtils.getDateSerial(), returnNewTask.getMobile(), picType, locat);
        // The TakePhoto report, request code 1010, is sent for every attempt whatever the
        // compression outcome.
        sendData(
                installRequestVO(returnNewTask.getCaseNo(), picType,
                        returnNewTask.getTaskSerialNo()), "正在加载数据，请稍后...",
                1010, ReturnNewTaskVO.class, false);
        // A compressor return of 0, or a file missing after watermarking, makes the result "0".
        // mHandler reads "0" as no photo saved.
        if (code == 0) {
            zipImagePath = "0";
        } else {
            displayBriefMemory("添加水印后");
            if (new File(zipImagePath).exists()) {
                saveImage(file, zipImagePath, locat);
            } else {
                zipImagePath = "0";
            }
        }
        return zipImagePath;
    }

    private RequestVO installRequestVO(String caseNo, String picType,
                                       String taskSerialNo) {
        // Builds a TakePhoto request carrying case, slot type and task serial number.
        RequestVO request = new RequestVO();
        TakePhoneVO tpv = new TakePhoneVO();
        tpv.setCaseNo(caseNo);
        tpv.setPicType(picType);
        tpv.setTaskSerialNo(taskSerialNo);
        request.setSendData(tpv);
        request.setFunctionName("TakePhoto");
        return request;
    }

    public void saveImage(File file, String zipPath, int locat) {
        // Falls back to an empty task so the field reads below do not hit null.
        if (returnNewTask == null) {
            returnNewTask = new ReturnNewTaskVO();
        }
        String fileName = "";
        // The stored name has the rotation suffix "_outtemp.jpg" removed from the generated or
        // source name.
        if (locat == 1) {
            fileName = fileUtils.getPicName(returnNewTask, picType).replace(
                    "_outtemp" + ".jpg", "");
        } else {
            fileName = file.getName().replaceAll("_outtemp" + ".jpg", "");
        }
        SavePicVO savePicVO = new SavePicVO();
        savePicVO.setCaseNo(returnNewTask.getCaseNo());
        savePicVO.setTaskSerialNo(returnNewTask.getTaskSerialNo());
        savePicVO.setTaskStatus(returnNewTask.getTaskStatus());
        savePicVO.setTaskType("1");
        savePicVO.setPhoneTime(DateUtils.getDateSerial());
        savePicVO.setPicType(picType);
        // Stores both the source path from the filePath field and the compressed path, with the
        // location held in the application's static fields. addImage is keyed by the one-based
        // slot.
        savePicVO.setPicPath(filePath);
        savePicVO.setZipPath(zipPath);
        savePicVO.setPicName(fileName);
        savePicVO.setLatiude(EstarApplication.latitude);
        savePicVO.setLongitude(EstarApplication.longitude);
        savePicVO.setMobile(returnNewTask.getMobile());
        savePicVO.setObjectName(returnNewTask.getObjectName());
        savePicVO.setOptType("1");
        db.addImage(savePicVO, picType);

    }

    private SensorManager sm = null;
    private Sensor sensor = null;
    SensorEventListener sel = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent se) {
            // Only x and y are kept; graphBtn copies them at shutter time.
            x = se.values[SensorManager.DATA_X];
            y = se.values[SensorManager.DATA_Y];
            float z = se.values[SensorManager.DATA_Z];

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Toggles the first popup, showing it only while no photo is stored for the case.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            int i = db.picNo(returnNewTask.getTaskSerialNo(),
                    returnNewTask.getCaseNo(), "1");
            if (ppw.isShowing()) {
                ppw.dismiss();
            } else {
                if (i < 1) {
                    ppw.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);

                }
            }
        }
    };

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent it receives stops the preview and finishes the activity.
            action = intent.getAction();
            if (cameraHolder != null)
                cameraHolder.stopPreview();
            System.gc();
            finish();
        }
    }

    /**
     * The animation and scroll callbacks are required by the implemented interfaces and do
     * nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        set(position);
    }

    private void set(int position) {
        displayBriefMemory("滑动后");
        // Converts the page index to the one-based slot used in the database, so page 0 is "1".
        String picType_set = String.valueOf(position + 1);
        // A stored photo shows re-shoot in place of the shutter. An empty slot makes the preview
        // container visible again and shows the shutter.
        if (db.isExistsPic(returnNewTask.getTaskSerialNo(),
                returnNewTask.getCaseNo(), picType_set, "1")) {
            graphBtn.setVisibility(View.GONE);
            rephotograph.setVisibility(View.VISIBLE);
            havepic = true;
        } else {
            havepic = false;
            content.setVisibility(View.VISIBLE);
            graphBtn.setVisibility(View.VISIBLE);
            rephotograph.setVisibility(View.GONE);
        }
        changePager(db.queryAllPicPath(returnNewTask.getTaskSerialNo(),
                returnNewTask.getCaseNo(), "1"), position);
        // prompt_text must have an entry for every page index, or this line throws.
        hintTitle.setText(prompt_text[position]);
        switch (position) {
            case 0:
                pic_1.setVisibility(View.GONE);
                break;
            case 1:
                pic_1.setVisibility(View.GONE);
                // Page 1 is the only page that opens guide 2, and only while its flag is "0".
                showguideDialog(CameraActivity.this, 2);
                break;
            case 2:
                pic_1.setVisibility(View.GONE);
                break;
            case 3:
                pic_1.setVisibility(View.GONE);
                break;
            case 4:
                pic_1.setVisibility(View.GONE);
                break;
            case 5:
                pic_1.setVisibility(View.GONE);
                break;
            case 6:
                // The chassis hint button shows only while slot "7" has no stored path. The popup
                // opens by itself until its cancel button has been pressed once.
                String picPath = db.queryPicPath(returnNewTask
                        .getTaskSerialNo(), returnNewTask.getCaseNo(), "7", "1");
                if (picPath == null || "".equals(picPath)) {
                    pic_1.setVisibility(View.VISIBLE);
                    if (picPopupFlag.equals(String.valueOf(0))) {
                        PicPopWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
                    }
                } else {
                    pic_1.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, DataVO resultVO) {
        super.onSuccess(requestCode, resultVO);
        // On a successful submit, pending rows are set to picState "0". The serial number in this
        // filter comes from the "taskSerialNo" preference, not from returnNewTask.
        if (requestCode == 1001) {
            ContentValues values = new ContentValues();
            values.put("picState", "0");
            db.update("tb_image", values, "taskStatus ='"
                    + returnNewTask.getTaskStatus()
                    + "' and picState ='-1' and optType = '1'" + "  and taskSerialno ="
                    + spu.getAttribute("taskSerialNo")); // 修改图片状态
            // Sends a "CZN" usage record in the background; its outcome is reported with request
            // code 404.
            String requestType = "CZN";
            String content = getContentStr();
            new CollUserAction().execute(getEnvironment(),
                    requestType, content);
            variables = 2;
            // Stores "2" under case number plus "g" and seven under "pics_lenth". If either write
            // throws, the case flag is written once more.
            try {
                spu.addAttribute(returnNewTask.getCaseNo()+"g", "2");
                spu.addAttribute("pics_lenth", pics.length+"");
            } catch (Exception e) {
                try {
                    spu.addAttribute(returnNewTask.getCaseNo()+"g", "2");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            // Confirming opens the upload screen with the task and photo count, then ends this
            // activity with result code 1.
            messageDialog1 = new MessageDialog(CameraActivity.this,
                    R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {
                    Intent intent = new Intent(CameraActivity.this,
                            UploadPicturesActivity.class);
                    intent.putExtra("returnNewTask", returnNewTask);
                    intent.putExtra("countpic", pics.length);
                    startActivity(intent);
                    setResult(1);
                    finish();
                }
            }, "温馨提示", ResoursUtil.getString(CameraActivity.this,
                    R.string.submit_ok), "确定", "取消", 0);
            messageDialog1.show();
        }
        // Success for the help request sent from ll_xqbz.
        if (requestCode == 110) {
            MessageDialog dialog1 = new MessageDialog(CameraActivity.this,
                    R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {
                }
            }, "温馨提示", "寻求帮助成功，稍后我们的服务专员将与您联系", "确定",
                    "", 0);
            dialog1.show();
        }
    }

    /**
     * Joins the Content fields with " || " after each one. reportno is loaded from the "reportno"
     * preference when it is null.
     */
    private String getContentStr() {
        Content content = new Content();
        if (reportno == null) {
            SharedPreferencesUtil spu = new SharedPreferencesUtil(this);
            reportno = spu.getAttribute("reportno", "");
        }
        content.setBranchCode(reportno);
        String contentStr = content.getDate() + " || " + content.getMark()
                + " || " + content.getCategory() + " || "
                + content.getSubcategory() + " || " + content.getUserCode()
                + " || " + content.getBranchCode() + " || "
                + content.getCompanyCode() + " || " + content.getExpand()
                + " ||";
        return contentStr;
    }

    private String environment;

    /**
     * nettype "1" or "2" maps to "SIT" and "3" maps to "PRODUCT". Any other value keeps the
     * previous value, which starts as null.
     */
    private String getEnvironment() {
        String aString = AndroidHttpServer.getHttpUrls("nettype");
        if ("1".equals(aString)) {
            environment = "SIT";
        } else if ("2".equals(aString)) {
            environment = "SIT";
        } else if ("3".equals(aString)) {
            environment = "PRODUCT";
        }
        return environment;
    }

    /**
     * Posts the request type in params[1] and the content in params[2] to the collect URL off the
     * main thread.
     */
    class CollUserAction extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            new AndroidHttpServer(getApplicationContext());
            String result = AndroidHttpServer.MyPost(CollectUrl
                            .getCollectUrl(CollectUrl.getEnvironment()), params[1],
                    params[2]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A JSON "result" of "200" reports flag "1"; any other result, or no response, reports
            // flag "0". If the response does not parse as JSON, nothing is reported.
            if (result != null) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if ("200".equals(jobj.getString("result"))) {
                        String flag = String.valueOf(1);
                        sendData(installCommon(flag, CollectUrl
                                        .getCollectUrl(CollectUrl.getEnvironment()),
                                String.valueOf(jobj.get("data"))), "",
                                404,
                                ReturnNewTaskVO.class, false);
                    } else {
                        String flag = String.valueOf(0);
                        sendData(installCommon(flag, CollectUrl
                                        .getCollectUrl(CollectUrl.getEnvironment()),
                                String.valueOf(jobj.get("data"))), "",
                                404,
                                ReturnNewTaskVO.class, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String flag = String.valueOf(0);
                sendData(installCommon(flag, CollectUrl
                                .getCollectUrl(CollectUrl.getEnvironment()), "请求失败"),
                        "", 404,
                        ReturnNewTaskVO.class, false);
            }
        }
    }

    /**
     * type is always "1" here, so operationType is always "B6". param1 carries the collect URL and
     * param2 the returned data or failure text.
     */
    public RequestVO installCommon(String flag, String param1, String param2) {

        String type = String.valueOf(1);
        String operationType = "";
        if (type == String.valueOf(1) || "1".equals(type)) {
            operationType = "B6";
        }
        RequestVO request = new RequestVO();
        CommonVO com = new CommonVO();
        com.setCaseNo(returnNewTask.getCaseNo());
        com.setTaskSerialNo(returnNewTask.getTaskSerialNo());
        com.setType(type);
        com.setOperationType(operationType);
        com.setFlag(flag);
        com.setParam1(param1);
        com.setParam2(param2);
        request.setSendData(com);
        request.setFunctionName("common");
        return request;
    }

    /**
     * 压缩线程
     */
    public class ZipPicture implements Runnable {

        private String filePath;
        private int locat;

        public ZipPicture(String filePath, int locat) {
            this.filePath = filePath;
            this.locat = locat;
        }

        @Override
        public void run() {
            String resultStr = zipPicture(new File(filePath), locat);
            Message msg = new Message();
            msg.what = 10;
            msg.obj = resultStr;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * doInBackground returns its argument unchanged. onPostExecute on the main thread dismisses
     * ppw if it is showing, or shows it when the flag is "0" and the activity is not finishing.
     */
    class showDlage extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String ppwshow = arg0[0];
            return ppwshow;
        }

        @Override
        protected void onPostExecute(String result) {
            if (ppw.isShowing()) {
                ppw.dismiss();
            } else {
                if (result.equals(String.valueOf(0)) && !CameraActivity.this.isFinishing()) {
                    ppw.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
                }
            }
        }

    }

}
