/*
 * Runs a full-screen camera screen that walks the user through the claim document photos a task
 * needs, one ViewPager page per picture type from the task's supply list. A camera shot is written
 * to a temp file and a gallery pick is used at its own path. Either one reaches a ZipPicture
 * worker, which scales it to 1200 pixels on the long side, watermarks it, reports it with a
 * TakePhoto request and records it in the local image table; for types "10" and "11" the worker
 * also posts the image to a recognition service and feeds the returned number into the card
 * dialog. Page state (shoot or retake button, dot colours, hint text) is recomputed from the
 * database by set and changePager after each page change, shot or retake. Per-case flags live in
 * SharedPreferences under keys built from the case number, such as "xyb", "sfz", "yhk" and
 * "abcll", while the variables field records which dialog onRestart should show again.
 */
package cn.com.fenrimex.estar.android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.adapter.DocumentsCameraAdapter;
import cn.com.fenrimex.estar.android.application.EstarApplication;
import cn.com.fenrimex.estar.android.bean.BackP17VO;
import cn.com.fenrimex.estar.android.bean.BankCard;
import cn.com.fenrimex.estar.android.bean.CollectUrl;
import cn.com.fenrimex.estar.android.bean.CommonVO;
import cn.com.fenrimex.estar.android.bean.Content;
import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.DevelopNet;
import cn.com.fenrimex.estar.android.bean.IdentityCard;
import cn.com.fenrimex.estar.android.bean.ProductionNet;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.android.bean.ReturnTaskStatus;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.android.bean.SaveTaskVO;
import cn.com.fenrimex.estar.android.bean.TakePhoneVO;
import cn.com.fenrimex.estar.android.bean.TestNet;
import cn.com.fenrimex.estar.android.dialog.SubmitDialog2;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.DateUtils;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.IDCardUtils;
import cn.com.fenrimex.estar.utils.ImageCanvas;
import cn.com.fenrimex.estar.utils.ImageViewUtil;
import cn.com.fenrimex.estar.utils.LastClickTime;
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

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the camera callback, implements animation and page-change listeners; of these only
 * onPageSelected does work, and on the camera side only onPictureData does.
 */
public class DocumentsCameraActivity extends BaseActivity implements CameraHolder.VideoCallBack, Animation.AnimationListener, ViewPager.OnPageChangeListener {
    private TextView hintTitle;
    private FrameLayout content;
    private Button lampBtn;
    public Button graphBtn;
    private FileUtils fileUtils;
    private NewDBhelp db;
    SharedPreferencesUtil spu;
    private ReturnTaskStatus returnTask1;
    private ReturnNewTaskVO returnNewTask;
    private String reportno = "";
    private CameraHolder cameraHolder;
    public LinearLayout rephotograph;
    private Button backBtn;
    private LinearLayout submitPibtn;
    private ImageView next;
    private String picType;
    private int pictype;
    private IdentityCard person;
    private BankCard bankCard;
    private Dialog sfzdialog;
    private String idNumberText;
    private String cardNumberText;
    private MessageDialog dialog;
    private String caseKeyText;
    private String photoPath;        //本地选取图片的路径
    private LinearLayout cancelClaim;//关闭自助

    private GlobalProgressDialog preCameraProgress; //打开相机等待菊花
    private RotateImageDialog rotateDialog; //旋转菊花

    private PopupWindow PicPopWindow;

    private View views;
    private int screenWidth; // 屏幕宽度（像素）
    private int screenHeight; // 屏幕高度（像素）

    /**
     * Latest raw accelerometer readings on the device's x and y axes, written by sensorListener on
     * each sensor event while it is registered between onResume and onPause.
     */
    private float y = 0;
    private float x = 0;
    /**
     * Copies of x and y taken when the shutter button is pressed; rotatePic reads these copies
     * rather than the live values, so moving the device afterwards does not change the correction
     * chosen for that shot.
     */
    private float _x;
    private float _y;
    /**
     * 1 when the screen configuration was not portrait at the moment of the shutter press, 0
     * otherwise; rotatePic uses it to choose between its landscape and portrait rules.
     */
    private int orientation;
    /**
     * Page index last passed to changePager; retake, gallery import and the progress messages use
     * it to pick the picture type, so it has to stay in step with the pager through set and
     * changePager.
     */
    private int current = 0;

    private Button bt_quer;
    private Button popup_cancle;
    /**
     * Allowed gap in minutes between a gallery photo's taken time and the report time;
     * saveImportImg widens it by 30 when the report time cannot be parsed and the current time is
     * used instead.
     */
    private long difTime = 30;

    private Animation myAnimationScale; //动画
    private ImageView autoCarme;

    public int[] pics;
    /**
     * Frame drawables per page style; onCreate reads only index 1, for picture types up to 11, and
     * index 5, for higher types.
     */
    public int[] pi = {R.drawable.zzck_kuang, R.drawable.zzck_kuang, R.drawable.zzck_kuang, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent, R.drawable.zzck_transparent};

    private ArrayList<ReturnNewTaskVOOList> bp = new ArrayList<ReturnNewTaskVOOList>();
    public int[] new_pics = new int[]{};

    public String[] promp = {"全车照片左前方(含清晰车牌号)", "全车照片右后方(含清晰车牌号)", "碰撞物体(请拍摄现场碰撞物)", "拍摄包含完整的损失部位", "驾驶证（可用身份证替代）", "行驶证（如临时牌照请拍摄反面）", "车架号（尽量拍摄清晰）"};

    public String[] prompt_text = new String[]{};
    public String[] picTypes = new String[]{};

    private LinearLayout dotLayout;
    private ImageView[] dots;
    private ViewPager viewPager;
    private DocumentsCameraAdapter madapter;

    private MessageDialog mydialog;
    private PopupWindow popupWindow;
    /**
     * Which dialog onRestart should show again: 1 for the cancel-self-service confirmation, 2 for
     * the dialog after a successful submit, 3 for the cancel-success dialog, 0 for none.
     */
    private int variables = 0;
    private ImageView popiv;
    private ImageView popiv_1;
    private String environment;

    /* 加速度传感器 */
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private boolean bl_submitDialog = true;
    /**
     * Keeps showsubmitDialog2 from stacking a second dialog while one is open; either of the
     * dialog's buttons clears it.
     */
    private boolean is_submitDialog_show = false;
    private String submitFlag;
    private String cancelFlag;

    private String TAG = DocumentsCameraActivity.class.getSimpleName();

    /**
     * Order matters here. initData must load the task objects, database and preferences before the
     * supply list is filtered, and the page arrays must be filled before initviewPager builds the
     * adapter from them. The camera preview is added 500 ms later behind a progress dialog, and
     * initCardPop runs last because its button handlers read picTypes and viewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zzck_activity_documentscamera);
        initView(); //初始化控件
        initData();//初始化数据
        initOnClick();
        // Resets the per-case "xyb" flag to "0". It becomes "1" below only if the supply list held
        // a type "08" entry; changePager and mHandler then show the next button instead of the
        // submit button once every page has a photo.
        try {
            spu.addAttribute(returnNewTask.getCaseNo() + "xyb", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every type "08" entry from the supply list in place. Stepping i back after each
        // removal keeps the entry that slid into the freed slot from being skipped. Example: types
        // 01, 08, 08, 10 leave 01 and 10 as pages 0 and 1.
        for (int i = 0; i < returnTask1.getSupplyInfo().size(); i++) {
            if ("08".equals(returnTask1.getSupplyInfo().get(i).getPicType())) {
                returnTask1.getSupplyInfo().remove(i);
                i--;
                try {
                    spu.addAttribute(returnNewTask.getCaseNo() + "xyb", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The three page arrays are parallel, with one slot per remaining supply entry. Their
        // common length is the page count that the rest of the activity compares with the database
        // photo count.
        pics = new int[returnTask1.getSupplyInfo().size()];

        prompt_text = new String[returnTask1.getSupplyInfo().size()];
        picTypes = new String[returnTask1.getSupplyInfo().size()];
        for (int i = 0; i < returnTask1.getSupplyInfo().size(); i++) {
            // Picture types are parsed as integers, so a non-numeric type throws here. Types up to
            // 11 get the frame drawable and higher ones the transparent one.
            if (Integer.parseInt(returnTask1.getSupplyInfo().get(i).getPicType()) <= 11) {
                pics[i] = pi[1];
            } else {
                pics[i] = pi[5];
            }
            prompt_text[i] = returnTask1.getSupplyInfo().get(i).getPicName();
            picTypes[i] = returnTask1.getSupplyInfo().get(i).getPicType();

            // Asks the database helper to delete stored document images of each page's type for
            // this task and case, before the pager reads its photo state.
            db.deletDocumentImage(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), picTypes[i]);
        }


        initviewPager();

        //初始化获取经纬度
        EstarApplication application = (EstarApplication) getApplication();
        application.initLocal();
        /*初始化传感器*/
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The progress dialog covers the 500 ms delay before initPreview creates the camera view;
        // initPreview dismisses it whether or not the camera opens.
        startCameraProgress();
        Handler mHander = new Handler();
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPreview(); // 初始化预览部件
            }
        }, 500);

        initCardPop();
    }


    /**
     * 去除前后空格，有中间的空格的就不管了！
     */
    private static String trim(String src) {
        int len = src.length();
        int st = 0;
        int off = 0;

        char[] val = src.toCharArray();
        // Counts leading characters with codes up to the space character, then drops trailing
        // ones; off stays 0. Example: "  ab " gives st 2 and len 4, so the result is substring(2,
        // 4), "ab". When nothing is trimmed the same instance is returned, and an empty string
        // comes back unchanged.
        while ((st < len) && (val[off + st] <= ' ')) {
            st++;
        }
        while ((st < len) && (val[off + len - 1] <= ' ')) {
            len--;
        }

        return ((st > 0) || (len < src.length())) ? src.substring(st, len) : src;
    }

    /**
     * Builds the number-entry dialog once. showCardDialog reuses it for both the ID number (page
     * type "10") and the bank card number (type "11"), and its buttons act on whichever page the
     * pager currently shows.
     */
    public void initCardPop() {
        sfzdialog = new Dialog(this, R.style.popupDialog);
        sfzdialog.setContentView(R.layout.zzck_dialog_shenfenzhen);
        Window dialogWindow = sfzdialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sized from the display at build time: on a 1920 by 1080 display this gives 1152 by 486
        // pixels.
        p.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
        p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
        dialogWindow.setAttributes(p);
        // Not cancelable, so the dialog closes only through its confirm or cancel button, each of
        // which stores a value for the case.
        sfzdialog.setCancelable(false);
        dialogWindow.getDecorView().findViewById(R.id.bt_quer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm handler. The entry is accepted only if it passes the check for the
                // current page's type. It is then saved under the case number plus "sfz" or "yhk",
                // the hint shows it, and the pager moves on one page. Otherwise an error message
                // appears and the dialog stays open.
                String textString = ((EditText) sfzdialog.findViewById(R.id.et_num)).getText().toString().trim();
                if (textString != null) {
                    textString = textString.trim();
                } else {
                    textString = "";
                }
                if ("10".equals(picTypes[viewPager.getCurrentItem()])) {
                    if ("".equals(textString) || !"".equals(textString)) {
                        IDCardUtils idcarduitl = new IDCardUtils();
                        // ID entries are checked by IDCardUtils.isValidIDCard, and the result
                        // decides between storing the number and showing the warning.
                        boolean flag = IDCardUtils.isValidIDCard(textString);
                        if (flag) {
                            hintTitle.setText("身份证号码" + textString + ",点击请修改");
                            // isLast is set when all pages already had photos while a type "10" or
                            // "11" page was current, so the submit prompt waits until the number
                            // is confirmed here.
                            if (isLast) {
                                showsubmitDialog2(DocumentsCameraActivity.this);
                            }
                            try {
                                spu.addAttribute(returnNewTask.getCaseNo() + "sfz", textString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sfzdialog.dismiss();
                            // ViewPager clamps an index past the last page, so confirming on the
                            // last page leaves the pager where it is.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

                        } else {
                            new MessageDialog(DocumentsCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                                @Override
                                public void onSubmitOnClick() {

                                }
                            }, "温馨提示", "请录入正确的身份证信息!", "确定", "",
                                    0).show();
                        }
                    }


                } else if ("11".equals(picTypes[viewPager.getCurrentItem()])) {
                    if ("".equals(textString) || !"".equals(textString)) {
                        // Bank card entries must be 15 to 22 digits and nothing else, since
                        // matches() tests the whole string. "6222021234567890123" (19 digits)
                        // passes, while a 14-digit string or one containing spaces fails.
                        Pattern pattern = Pattern.compile("[0-9]{15,22}");
                        Matcher matcher = pattern.matcher(textString);
                        boolean flag = matcher.matches();
                        if (flag) {
                            hintTitle.setText("银行卡号码" + textString + ",点击请修改");
                            if (isLast) {
                                showsubmitDialog2(DocumentsCameraActivity.this);
                            }
                            try {
                                spu.addAttribute(returnNewTask.getCaseNo() + "yhk", textString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sfzdialog.dismiss();

                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        } else {
                            new MessageDialog(DocumentsCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                                @Override
                                public void onSubmitOnClick() {

                                }
                            }, "温馨提示", "请录入正确的银行卡信息！", "确定", "",
                                    0).show();
                        }
                    }
                }
            }
        });
        // Cancel handler: clears the stored number for the current page type to an empty string
        // and resets the hint label, but unlike confirm it does not advance the pager.
        dialogWindow.getDecorView().findViewById(R.id.bt_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textString = ((EditText) sfzdialog.findViewById(R.id.et_num)).getText().toString();
                if (textString != null) {
                    textString.trim();
                }
                if ("10".equals(picTypes[viewPager.getCurrentItem()])) {
                    hintTitle.setText("身份证号码,点击请修改");
                    if (isLast) {
                        showsubmitDialog2(DocumentsCameraActivity.this);
                    }
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo() + "sfz", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sfzdialog.dismiss();
                } else if ("11".equals(picTypes[viewPager.getCurrentItem()])) {
                    hintTitle.setText("银行卡号码,点击请修改");
                    if (isLast) {
                        showsubmitDialog2(DocumentsCameraActivity.this);
                    }
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo() + "yhk", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sfzdialog.dismiss();
                }
            }
        });
    }


    /**
     * Puts hint_text in the dialog's label and pre-fills the entry field with text, which may be a
     * stored number or null, then shows the shared dialog built by initCardPop.
     */
    public void showCardDialog(String hint_text, String text) {
        EditText et_num = (EditText) sfzdialog.findViewById(R.id.et_num);
        TextView number = (TextView) sfzdialog.findViewById(R.id.number);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setText(hint_text);
        et_num.setText(text);
        sfzdialog.show();
    }

    /**
     * The accelerometer has to be listening before the shutter is pressed, since the button
     * handler copies its last values for rotatePic.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displayBriefMemory("进入拍照界面后");
        /* 启动加速度传感器*/
        if (sensorManager != null && sensorListener != null) {
            if (sensorListener != null) {
                // Registered at game rate. It is unregistered in onPause and onDestroy.
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /**
     * Stops accelerometer updates while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows the dialog recorded in variables again if it is not already showing. Any exception,
     * such as the recorded dialog never having been built, is swallowed so the restart carries on.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (variables == 1 && !mydialog.isShowing()) {
                mydialog.show();
            } else if (variables != 0) {
                if (variables == 2 && !messageDialog1.isShowing()) {
                    messageDialog1.show();
                } else if (variables != 0 && !dialog.isShowing() && variables == 3) {
                    dialog.show();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Looks up the views. Must run before initOnClick attaches listeners and before initviewPager
     * sets hint text and button visibility.
     */
    private void initView() {
        content = (FrameLayout) findViewById(R.id.content_2);
        lampBtn = (Button) findViewById(R.id.lampbtn_2);
        graphBtn = (Button) findViewById(R.id.graphbtn_2);
        rephotograph = (LinearLayout) findViewById(R.id.rephotograph_layout_2);
        backBtn = (Button) findViewById(R.id.backbtn_2);
        submitPibtn = (LinearLayout) findViewById(R.id.submitPibtn_2);
        next = (ImageView) findViewById(R.id.next);
        autoCarme = (ImageView) findViewById(R.id.carmeraAuto_2);
        myAnimationScale = AnimationUtils.loadAnimation(DocumentsCameraActivity.this, R.anim.zzck_autocamera_start);
        hintTitle = (TextView) findViewById(R.id.hintTitle_2);
        cancelClaim = (LinearLayout) findViewById(R.id.cancleClaim_2);
        rotateDialog = new RotateImageDialog(DocumentsCameraActivity.this);
    }

    /**
     * Attaches the adapter, picks the starting page from the database and draws the dots. It needs
     * pics, picTypes and prompt_text already filled by onCreate.
     */
    private void initviewPager() {
        List<SavePicVO> images = db.queryAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2");
        //将滑动页面对应到ViewPager
        viewPager = (ViewPager) findViewById(R.id.view_pager_2);
        madapter = new DocumentsCameraAdapter(returnNewTask, pics, picTypes, DocumentsCameraActivity.this);
        viewPager.setAdapter(madapter);
        // The starting index comes from the database helper. If it is past the last page, the
        // screen starts on page 0 in retake mode, with the shoot button hidden and the hint
        // clickable.
        int min_pic = db.DocumentNoPhotoMin(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), picTypes);

        if (min_pic > pics.length - 1) {
            min_pic = 0;
            hintTitle.setClickable(true);
            graphBtn.setVisibility(View.GONE);
            rephotograph.setVisibility(View.VISIBLE);
            havepic = true;
        }
        int d = pics.length;
        viewPager.setCurrentItem(min_pic);
        hintTitle.setText(prompt_text[min_pic]);
        viewPager.setOnPageChangeListener(this);
        dotLayout = (LinearLayout) findViewById(R.id.ll_2);
        changePager(images, min_pic);
        // The page listener is attached after setCurrentItem, so the initial selection never
        // reaches onPageSelected; for page 0, set is called directly to prepare its buttons and
        // hint.
        if (min_pic == 0) {
            set(0);
        }
    }

    /**
     * Releases the sensor listener, stops the preview and stops the location updates that onCreate
     * started through the application object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (cameraHolder != null) {
            cameraHolder.stopPreview();
        }
        cameraHolder = null;
        EstarApplication app = (EstarApplication) getApplication();
        app.stopLocal();
    }

    /**
     * True when the page in view, or the last page at shot time, already has a photo; retake
     * clears it, and so does set for pages without one.
     */
    private boolean havepic = false;//是否拍照过
    private boolean carmBoolean = false;

    /**
     * Toggles popupWindow. A visible popup is dismissed; otherwise the popup is shown centred over
     * the content view, but only when no optType "2" photo is stored for this task and case.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int isHaveCount = db.DocumentpicNo(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2");
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (isHaveCount < 1) {
                    popupWindow.showAtLocation(
                            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                            Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * Redraws the dot row and the submit or next buttons from the database and records pagern as
     * current. Each dot starts grey and turns blue if any stored picture has that page's type; the
     * current page's dot is disabled to mark it as selected.
     */
    public void changePager(List<SavePicVO> p, int pagern) {
        current = pagern;
        dots = new ImageView[pics.length];
        int picnum;
        //循环取得小点图片，遍历dots数组
        for (picnum = 0; picnum < pics.length; picnum++) {
            // The dot layout is read for at most 12 children, so pages from index 12 on have no
            // dot and their dots entries stay null.
            if (picnum >= 12) {
                break;
            }
            dots[picnum] = (ImageView) dotLayout.getChildAt(picnum);
            dots[picnum].setImageResource(R.drawable.zzck_dot);
            dots[picnum].setEnabled(true);
            dots[picnum].setTag(picnum);//设置位置tag，方便取出与当前位置对应
            for (int s = 0; s < p.size(); s++) {
                if (picTypes[picnum].equals(p.get(s).getPicType())) {
                    dots[picnum].setImageResource(R.drawable.zzck_blue_dot);
                }
            }
        }

        //设置当前的引导页为选中的页
        if (pagern < 12 && pagern >= 0) {
            dots[pagern].setEnabled(false);
        }

        // Counts stored optType "2" photos for the task and case. Only when this equals the page
        // count does the screen offer submit, or, with the "xyb" flag set, the next button.
        int child_all = db.DocumentpicNo(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2");

        if (child_all == pics.length) {
            // With "xyb" set, ID and bank card pages put off the submit prompt through isLast, so
            // the card dialog's buttons show it once a number is entered; on other pages the
            // prompt appears now.
            if ("1".equals(spu.getAttribute(returnNewTask.getCaseNo() + "xyb"))) {
                if ("10".equals(picTypes[viewPager.getCurrentItem()]) || "11".equals(picTypes[viewPager.getCurrentItem()])) {
                    isLast = true;
                } else {
                    showsubmitDialog2(DocumentsCameraActivity.this);
                }
                next.setVisibility(View.VISIBLE);
            } else {
                submitPibtn.setVisibility(View.VISIBLE);
            }
        } else {
            submitPibtn.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the SubmitDialog2 prompt until the user answers it for this case. Both buttons store
     * "1" under the case number plus "abcll", and later calls read that flag and show nothing.
     */
    public void showsubmitDialog2(Context context) {
        final SubmitDialog2 subdg = new SubmitDialog2(this);
        subdg.setCancelable(false);
        submitFlag = spu.getAttribu(returnNewTask.getCaseNo() + "abcll", "0");

        // Both conditions must hold: no prompt is already open in this activity, and the stored
        // flag is still "0", which is also the default when the key is absent.
        if (!is_submitDialog_show && submitFlag.equals(String.valueOf(0))) {

            subdg.show();
            is_submitDialog_show = true;
            subdg.ClickListener(new SubmitDialog2.ClickListenerInterface() {
                @Override
                public void skipBtnResult() {
                    subdg.dismiss();
                    is_submitDialog_show = false;
                    submitFlag = String.valueOf(1);
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo() + "abcll", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void sumbitBtnResult() {
                    is_submitDialog_show = false;
                    subdg.dismiss();
                    submitFlag = String.valueOf(1);
                    try {
                        spu.addAttribute(returnNewTask.getCaseNo() + "abcll", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * Reads the task and its supply list from the intent extras, which must both be present, and
     * creates the file, database and preference helpers used everywhere else. Screen size is kept
     * for popup sizing.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        returnNewTask = (ReturnNewTaskVO) bundle.getSerializable("returnNewTask");
        returnTask1 = (ReturnTaskStatus) bundle.getSerializable("returnTask1");
        reportno = returnNewTask.getReportno();
        fileUtils = new FileUtils();
        db = new NewDBhelp(this);
        spu = new SharedPreferencesUtil(this);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        pictype = 0;
        // Moves this task's optType "2" images with taskStatus '4' from picState '1' to '5'. The
        // serial number is read from the "taskSerialNo" preference and appended to the where
        // clause as it stands.
        ContentValues cv = new ContentValues();
        cv.put("picState", "5");
        db.update("tb_image", cv, "taskStatus ='4' and picState ='1' and optType = '2'  and taskSerialno =" + spu.getAttribute("taskSerialNo"));
    }

    /**
     * Creates the progress dialog once and reuses it on later calls.
     */
    public void startCameraProgress() {
        if (preCameraProgress == null) {
            preCameraProgress = GlobalProgressDialog.createDialog(this);
            preCameraProgress.setMessage("正在启动相机，请稍后...");
        }
        preCameraProgress.show();
    }

    public void stopCameraProgress() {
        if (preCameraProgress != null) {
            preCameraProgress.dismiss();
        }
    }

    /**
     * Creates the camera view and registers this activity for its callbacks. If construction
     * throws, the user is asked to restart the phone, and confirming the message closes the
     * activity. tackPic's error dialog also calls this to rebuild the preview.
     */
    private void initPreview() {
        try {
            //初始化相机预览部件
            cameraHolder = new CameraHolder(this);
            cameraHolder.setCallBack(this);
            content.addView(cameraHolder);
            stopCameraProgress();
        } catch (Exception e) {
            stopCameraProgress();
            // 处理出现相机启动失败时的对话框
            new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {
                    DocumentsCameraActivity.this.finish();
                }
            }, "温馨提示", "相机启动失败，请您重启手机，谢谢！", "确定", "",
                    0).show();
            e.printStackTrace();
        }
    }

    private void initOnClick() {
        // 打开关闭灯
        lampBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraHolder.setLamp(lampBtn);
            }
        });

        //拍照
        graphBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses closer together than LastClickTime allows are dropped. An accepted press
                // then waits 500 ms on the main thread before the shot.
                if (!LastClickTime.isFastDoubleClick_2_5()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The page index is captured in pictype before the shot because onPictureData
                    // looks up the picture type and name from it, not from the pager's page at
                    // callback time.
                    pictype = viewPager.getCurrentItem();
                    // For ID and bank card pages, records under "sfznum" or "yhknum" that a photo
                    // was taken; submit and retake set these back to "0".
                    if ("10".equals(picTypes[pictype])) {
                        try {
                            spu.addAttribute(returnNewTask.getCaseNo() + "sfznum", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ("11".equals(picTypes[pictype])) {
                        try {
                            spu.addAttribute(returnNewTask.getCaseNo() + "yhknum", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    tackPic(); // 拍照
                    // Accelerometer values and screen orientation are frozen here for rotatePic.
                    _x = x;
                    _y = y;
                    //获取屏幕方向，重力感应方向  0 代表竖屏
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        orientation = 1;
                    } else {
                        orientation = 0;
                    }
                    // Taking the last page's photo sets havepic; the message 10 handler also
                    // switches the buttons to retake mode.
                    if (pictype == (picTypes.length - 1)) {
                        havepic = true;
                    }
                }
            }
        });


        //重新拍照
        rephotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake: deletes the stored picture of the page in current, restores shoot mode,
                // and redraws pager and dots from the database, so the dot turns grey and submit
                // or next hides again.
                db.deletImage(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), picTypes[current]);
                graphBtn.setVisibility(View.VISIBLE);
                rephotograph.setVisibility(View.GONE);
                hintTitle.setClickable(false);
                madapter.notifyDataSetChanged();
                changePager(db.queryAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2"), current);
                bl_submitDialog = true;
                havepic = false;
                try {
                    // For ID and bank card pages, the recognized or typed number and the
                    // photo-taken mark are cleared too, and the hint goes back to the page's
                    // prompt.
                    if ("10".equals(picTypes[current])) {
                        spu.addAttribute(returnNewTask.getCaseNo() + "sfz", "");
                        spu.addAttribute(returnNewTask.getCaseNo() + "sfznum", "0");
                        hintTitle.setText(prompt_text[current]);
                    } else if ("11".equals(picTypes[current])) {
                        spu.addAttribute(returnNewTask.getCaseNo() + "yhk", "");
                        spu.addAttribute(returnNewTask.getCaseNo() + "yhknum", "0");
                        hintTitle.setText(prompt_text[current]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //返回
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the preview before finishing with RESULT_CANCELED; cameraHolder is nulled
                // so onDestroy does not stop it a second time.
                if (cameraHolder != null) {
                    cameraHolder.stopPreview();
                }
                cameraHolder = null;
                System.gc();
                DocumentsCameraActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });

        //长按从本地选择图片
        graphBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press offers a gallery import. On confirmation the lamp button's icon is
                // reset and the picker starts with request code 8, which onActivityResult handles.
                new MessageDialog(DocumentsCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                    @Override
                    public void onSubmitOnClick() {
                        //从本地选择图片时关闭相机闪光灯
                        lampBtn.setBackgroundResource(R.drawable.zzck_lamp);
                        showPictures(8);
                    }
                }, "温馨提示", "请确认是否进行本地选择图片，谢谢！", "是", "否", 1).show();
                return true;
            }
        });

        //拍照完毕，提交案件
        submitPibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Before submitting, sets "panduan" to "3" and the case's "dz" flag to "1",
                    // and resets the per-case photo-taken marks for ID and bank card.
                    spu.addAttribute("panduan", "3");
                    spu.addAttribute(returnNewTask.getCaseNo() + "dz" + "", "1");
                    spu.addAttribute(returnNewTask.getCaseNo() + "sfznum", "0");
                    spu.addAttribute(returnNewTask.getCaseNo() + "yhknum", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestVO rvo = new RequestVO();
                rvo.setFunctionName("SaveTask");
                SaveTaskVO sv = new SaveTaskVO();
                sv.setCaseNo(returnNewTask.getCaseNo());
                sv.setMobile(returnNewTask.getMobile());
                sv.setTaskSerialNo(returnNewTask.getTaskSerialNo());
                sv.setTaskStatus(returnNewTask.getTaskStatus());
                sv.setValidCode(spu.getAttribute("validCode"));
                sv.setOptType("2");
                sv.setTaskType("0");
                rvo.setSendData(sv);

                // Request code 120 routes the success reply to onSuccess, which updates image
                // states and opens the upload screen.
                sendData_sumbitCase(rvo, "正在提交案件，请稍后...", 120, ReturnNewTaskVO.class);

            }
        });


        // Next is shown instead of submit when the "xyb" flag is set. It opens Claims_One with
        // request code 12, passing the task and the page count.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("returnNewTask", returnNewTask);
                bundle.putSerializable("picslength", pics.length);
                mStartActivity(bundle, Claims_One.class, 12);
            }
        });


        /* 关闭自助*/
        cancelClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // variables is set to 1 before the dialog shows so onRestart can show it again.
                // Choosing no resets it to 0; choosing yes sends the backp17 request with code
                // 10000.
                variables = 1;
                mydialog = new MessageDialog(DocumentsCameraActivity.this, new MessageDialog.SubmitOnClick() {

                    @Override
                    public void onSubmitOnClick() {
                        RequestVO request = sendP17Data();
                        sendData(request, "正在取消自助中，请稍后...", 10000);
                    }
                }, "温馨提示", "请确认是否取消自助，取消后查勘员将与您联系，谢谢!", "是", "否", new MessageDialog.CancelOnClick() {
                    @Override
                    public void onCancelOnClick() {
                        variables = 0;
                    }
                });
                mydialog.show();
            }
        });

        // Only ID and bank card pages react, by opening the card dialog pre-filled with the stored
        // number. The title is clickable only while the page has a photo, as set, retake and the
        // message 10 handler arrange.
        hintTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("10".equals(picTypes[viewPager.getCurrentItem()])) {
                    showCardDialog("身份证号码：", spu.getAttribute(returnNewTask.getCaseNo() + "sfz"));
                } else if ("11".equals(picTypes[viewPager.getCurrentItem()])) {
                    showCardDialog("银行卡号码:", spu.getAttribute(returnNewTask.getCaseNo() + "yhk"));
                }
            }
        });
    }

    /**
     * Set by changePager and mHandler when all pages have photos, "xyb" is "1" and the current
     * page is of type "10" or "11"; the card dialog's buttons then show the submit prompt.
     */
    private boolean isLast = false;

    // 拍照
    private void tackPic() {
        // Asks the camera view to take a picture, whose data arrives in onPictureData. If the call
        // throws, the preview is stopped and dropped, and the dialog's confirm clears the content
        // frame and builds a new preview.
        try {
            cameraHolder.takenPicture();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (cameraHolder != null) {
                    cameraHolder.stopPreview();
                }
                cameraHolder = null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            new MessageDialog(DocumentsCameraActivity.this, R.style.dialog,
                    new MessageDialog.SubmitOnClick() {
                        @Override
                        public void onSubmitOnClick() {
                            // 显示拍照界面
                            content.removeAllViews();
                            content = (FrameLayout) findViewById(R.id.content_2);
                            initPreview(); // 初始化预览部件
                        }
                    },
                    "温馨提示", "相机异常，系统自动重启相机，如果再次拍照失败，请重启手机",
                    "确定", "", 0).show();
        }
    }

    /**
     * Builds a focusable popup from zzck_chassis_popup. Its size comes only from the screen
     * height: with a height of 1080 the popup is 1630 wide and 864 high.
     */
    private void showPicturePopupWindow() {

        LayoutInflater pic_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pic_layout = pic_inflater.inflate(R.layout.zzck_chassis_popup, null);
        popiv = (ImageView) pic_layout.findViewById(R.id.pop_iv);
        popup_cancle = (Button) pic_layout.findViewById(R.id.popup_cancle);
        popup_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the popup stores "1" under the case number plus "e".
                cancelFlag = String.valueOf(1);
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
        int width = (int) (screenHeight * 0.80);
        int height = (int) (screenHeight * 1.51);
        PicPopWindow.setWidth(height);
        PicPopWindow.setHeight(width);

    }

    // 从本地选择图片
    public void showPictures(int RESULT_CODE) {
        // The int passed in is used as the request code; callers pass 8, the value
        // onActivityResult checks.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_CODE);
    }

    // 组织Request数据
    public RequestVO sendP17Data() {
        // Builds the cancel-self-service request: function "backp17", ifConnect "2" and an empty
        // message id.
        RequestVO rvo = new RequestVO();
        rvo.setFunctionName("backp17");
        BackP17VO bp = new BackP17VO();
        bp.setCaseNo(returnNewTask.getCaseNo());
        bp.setTaskSerialNo(returnNewTask.getTaskSerialNo());
        bp.setIfConnect("2");
        bp.setMessageId("");
        rvo.setSendData(bp);
        return rvo;
    }

    /**
     * Code 10000 is the cancel-self-service reply. variables becomes 3 so onRestart can show the
     * success dialog again, and confirming it finishes with result 2. Code 404 marks the
     * collection posts from CollUserAction and is ignored; any other code shows the generic HTTP
     * error text.
     */
    @Override
    public void onResultStr(int one, String b) {
        super.onResultStr(one, b);
        if (one == 10000) {
            variables = 3;
            dialog = new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {
                    setResultF(2);
                }
            }, "温馨提示", "取消自助成功，稍后我们的查勘人员将与您联系。", "确定", "",
                    0);
            dialog.show();
        } else if (one != 404) {
            new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {

                }
            }, "温馨提示", getResources().getString(R.string.httpErrorInfo), "确定", "取消",
                    0).show();
        }
    }

    /**
     * A failed cancel (10000) offers to dial a fixed service number with ACTION_CALL, which needs
     * the CALL_PHONE permission, or to close with result 3; the right button does nothing.
     * Failures of the photo report (1010) and of collection posts (404) are ignored, and any other
     * failure shows its text.
     */
    @Override
    public void onFailure(int one, String b) {
        if (one == 10000) {
            new ItemDialog(this, new ItemDialog.DialogOnItemOnClick() {

                @Override
                public void onItemOnClick(View v) {
                    if (v.getId() == R.id.leftBtn) {
                        // 拨打客服电话
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:95500"));
                        startActivity(intent);
                    } else if (v.getId() == R.id.centerBtn) {
                        setResultF(3);
                    } else if (v.getId() == R.id.rightBtn) {

                    }
                }
            }, "温馨提示", b).show();
        } else if (one == 1010 || one == 404) {

        } else {
            new MessageDialog(this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                @Override
                public void onSubmitOnClick() {

                }
            }, "温馨提示", b, "确定", "取消",
                    0).show();
        }
    }

    /**
     * Stops and drops the camera, sets the given result code and finishes; called with 2 after a
     * successful cancel and with 3 when the user gives up after a failed one.
     */
    public void setResultF(int i) {
        if (cameraHolder != null) {
            cameraHolder.stopPreview();
        }
        cameraHolder = null;
        setResult(i);
        System.gc();
        finish();
    }


    /**
     * Path of the latest source image: the temp file from onPictureData or the gallery file from
     * saveImportImg. zipPicture uploads from it and saveImage stores it as the picture path, so it
     * must not change while a ZipPicture job runs.
     */
    String filePath = "";
    private String picName = "";

    /**
     * Handles only the gallery request (8) with RESULT_OK. The type comes from the pager's page,
     * the picked row's file path and taken time come from its "_data" and "datetaken" columns, and
     * saveImportImg does the time check and compression. Any exception, such as a null cursor or a
     * missing column, shows the 30-minute hint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {// 相册选取
            if (resultCode == RESULT_OK) {
                try {
                    picType = picTypes[viewPager.getCurrentItem()];
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            // photoPath is also sent as the multipart file name when a type "10"
                            // or "11" image is uploaded for recognition.
                            photoPath = cursor.getString(cursor.getColumnIndex("_data"));
                            Long pTime = cursor.getLong(cursor.getColumnIndex("datetaken"));
                            java.util.Date photoTm = new Date(pTime);
                            saveImportImg(photoPath, photoTm);
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new MessageDialog(DocumentsCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                        @Override
                        public void onSubmitOnClick() {
                        }
                    }, "温馨提示",
                            "请从本地选择报案时间前后30分钟拍照的照片", "确定", "", 0)
                            .show();
                }
            }
        }

    }

    /**
     * Accepts a gallery photo only if its taken time is close enough to the report time, then
     * starts a ZipPicture job with locat 1. The EXIF date is parsed, but the decision uses the
     * taken time from the media store.
     */
    public void saveImportImg(String path, java.util.Date photoTm) {
        this.filePath = path;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

        java.util.Date dateTime = null;
        try {
            String dt = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            if (dt != null && !"".equals(dt)) {
                dfs.parse(dt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 使用数据库获取的拍摄时间
        dateTime = photoTm;
        if (!"".equals(returnNewTask.getRptTime())) {
            // Report time present but unparseable: the photo is compared with the current time,
            // and the window widens to difTime plus 30, that is 60 minutes. A photo taken 45
            // minutes ago passes; one taken 60 minutes ago is rejected.
            if (getRptTm() == null) {
                long ahdif = Math.abs(compDate(dateTime, new Date()));
                if (ahdif >= (difTime + 30)) {
                    new MessageDialog(DocumentsCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                        @Override
                        public void onSubmitOnClick() {
                        }
                    }, "温馨提示",
                            "请选择报案时间前后30分钟拍照的照片", "确定", "", 0)
                            .show();
                    return;
                }
            } else {
                // Normal case: with a report time of 10:00, a photo taken at 9:31 differs by 29
                // minutes and passes, while one at 10:30 differs by 30, which equals difTime and
                // is rejected. Math.abs treats photos before and after the report alike.
                long ahdif = Math.abs(compDate(dateTime, getRptTm()));
                if (ahdif >= difTime) {
                    new MessageDialog(DocumentsCameraActivity.this, R.style.dialog, new MessageDialog.SubmitOnClick() {
                        @Override
                        public void onSubmitOnClick() {
                        }
                    }, "温馨提示",
                            "请选择报案时间前后30分钟拍照的照片", "确定", "", 0)
                            .show();
                    return;
                }
            }
            // The progress text depends on the page in current, since ID and bank card pages also
            // go through recognition inside zipPicture.
            if ("10".equals(picTypes[current])) {
                startProgressDialog("图片压缩并识别中，请稍候...");
            } else if ("11".equals(picTypes[current])) {
                startProgressDialog("图片压缩并识别中，请稍候...");
            } else {
                startProgressDialog("正在压缩图片，请稍候...");
            }
            new Thread(new ZipPicture(filePath, 1)).start();
        } else {
            // An empty report time skips the time check and goes straight to compression.
            if ("10".equals(picTypes[current])) {
                startProgressDialog("图片压缩并识别中，请稍候...");
            } else if ("11".equals(picTypes[current])) {
                startProgressDialog("图片压缩并识别中，请稍候...");
            } else {
                startProgressDialog("正在压缩图片，请稍候...");
            }
            new Thread(new ZipPicture(filePath, 1)).start();
        }
    }

    /**
     * Returns the whole minutes from beginDate to endDate, positive when endDate is later and
     * truncated toward zero. Splitting into days, hours and minutes and adding them back gives the
     * same total: 5,740,000 ms is 0 days, 1 hour and 35 minutes, so 95 is returned.
     */
    public long compDate(java.util.Date beginDate, java.util.Date endDate) {
        long lDate = endDate.getTime() - beginDate.getTime();
        long day = lDate / (24 * 60 * 60 * 1000);
        long hour = (lDate - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = (lDate - day * (24 * 60 * 60 * 1000) - hour
                * (60 * 60 * 1000)) / (60 * 1000);

        day = day * 24;
        hour = hour + day;
        min = min + hour * 60;
        return min;
    }

    /**
     * Parses the report time as "yyyy-MM-dd HH:mm:ss"; a string in any other layout gives null,
     * which saveImportImg treats as unparseable.
     */
    public java.util.Date getRptTm() {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date dateTm = null;
        try {
            dateTm = dfs.parse(returnNewTask.getRptTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTm;
    }

    //拍照回调
    @Override
    public void onPictureData(final byte[] data, int cameraType) {
        // Camera callback: writes the JPEG bytes to a temp file that FileUtils names for the page
        // type captured in pictype, and does nothing without an SD card. The rotate dialog is
        // shown, and a worker thread posts message 12 with the path, so compression starts from
        // mHandler on the main thread.
        File file = null;
        if (SDCardUtil.isSdcardExists()) {
            FileOutputStream os = null;
            // picType and picName come from pictype, the page at the time of the shutter press;
            // zipPicture and saveImage later read them on the worker thread.
            picType = picTypes[pictype];
            picName = prompt_text[pictype];
            String filename = fileUtils.getPicName(returnNewTask, picType);
            try {
                file = new File(new FileUtils().getImageTempPath(), filename);
                os = new FileOutputStream(file);
                os.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file == null) {
            return;
        }
        // 获取文件的路径
        filePath = file.getAbsolutePath();
        if(rotateDialog != null) {
            rotateDialog.show(); //旋转开始
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msgB = new Message();
                msgB.obj = filePath;
                msgB.what = 12;
                mHandler.sendMessage(msgB);
            }
        }).start();
    }


    /*
    * 根据图片的方向角度来修正图片
    * */


    public String rotatePic(String filePath) {
        // Returns the path of an upright copy or the original path. First it turns the EXIF angle
        // into the correction to apply (90 needs 270, 270 needs 90, 180 needs 180), then lets the
        // saved accelerometer values override that. Example: a portrait shot with _y at 1.2 and
        // EXIF angle 0 is turned by 90 into filePath plus "_outtemp.jpg".
        EstarImage ie = new EstarImage();
        String tempPath = filePath + "_outtemp.jpg";
        String strPath = filePath;
        try {
            int orietationB = ImageViewUtil.readPictureDegree(filePath);//照片自身的旋转角度
            int orietationT = 0;//图片正方向所需要旋转的角度
            if (orietationB == 90) {
                orietationT = 270;
            } else if (orietationB == 270) {
                orietationT = 90;
            } else if (orietationB == 180) {
                orietationT = 180;
            }
            // Landscape rules: _y above 6 or below -6 selects a quarter turn whose direction also
            // depends on cameraPosition, and _x below -5 selects a half turn; otherwise the
            // EXIF-based values stay.
            if (orientation == 1) { //非竖屏

                if (_y > 6) {
                    if (cameraHolder.cameraPosition == 1) {
                        orietationT = 90;
                    } else {
                        orietationT = 270;
                    }
                    orietationB = 90;
                } else if (_y < -6) {
                    if (cameraHolder.cameraPosition == 1) {
                        orietationT = 270;
                    } else {
                        orietationT = 90;
                    }
                    orietationB = 270;
                } else if (_x < -5) {
                    orietationB = 180;
                    orietationT = 180;
                }
            } else { //竖屏
                // Portrait rules apply only when _y is between -3 and 3: EXIF 0 becomes a 90
                // degree turn, and EXIF 90 is treated as already upright, so no turn is made.
                if (_y > -3 && _y < 3) {
                    if (orietationB == 0) {//直接旋转90
                        orietationT = 90;
                        orietationB = 90;
                    } else if (orietationB == 90) {
                        orietationB = 0;
                    }
                }
            }
            // Rotation runs only for a nonzero angle. RotateJpegFile uses two scratch files beside
            // the source; a return of 1 counts as success, after which the scratch files are
            // deleted and the rotated path is returned.
            if (orietationB != -1 && orietationB != 0) {
                int i = ie.RotateJpegFile(strPath, tempPath, orietationT, strPath + "_temp1.jpg", strPath + "_temp2.jpg");
                if (i == 1) {
                    File f1 = new File(strPath + "_temp1.jpg");
                    f1.delete();
                    File f2 = new File(strPath + "_temp2.jpg");
                    f2.delete();
                    strPath = tempPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strPath;
    }


    /**
     * Main-thread end of the photo pipeline. Message 12 carries the temp file from onPictureData
     * and starts a ZipPicture job with locat 0; message 10 carries the path returned by zipPicture
     * and updates the pager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 10: the page switches to retake mode in every case. The string "0" means
            // nothing was saved, so the refresh and page advance below are skipped.
            if (msg.what == 10) {
                stopProgressDialog();
                graphBtn.setVisibility(View.GONE);
                rephotograph.setVisibility(View.VISIBLE);
                hintTitle.setClickable(true);
                if (pictype == (pics.length - 1)) {
                    graphBtn.setVisibility(View.GONE);
                    rephotograph.setVisibility(View.VISIBLE);
                }
                if (!"0".equals(msg.obj)) {
                    //拍摄完后更新页面状态
                    madapter.notifyDataSetChanged();
                    // Pager, dots and counts are read again from the database because saveImage
                    // has just added the row. With fewer photos than pages, the pager moves on one
                    // page, except on ID and bank card pages, where the recognition dialog needs
                    // the user to stay.
                    changePager(db.queryAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2"), current);
                    int child_all = db.DocumentpicNo(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2");
                    //身份证和银行卡拍摄后不自动滑到下一页
                    if (child_all < pics.length && !picType.equals("10") && !picType.equals("11")) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    // On the last page, set refreshes the buttons and hint directly so its retake
                    // state matches the stored photo.
                    if (viewPager.getCurrentItem() == (pics.length - 1)) {
                        set(viewPager.getCurrentItem());
                    }
                    // All pages photographed: the same choice as in changePager, either the submit
                    // button, or with "xyb" set the next button plus the submit prompt, put off
                    // through isLast on ID and bank card pages.
                    if (child_all == pics.length) {
                        graphBtn.setVisibility(View.GONE);
                        rephotograph.setVisibility(View.VISIBLE);
                        if ("1".equals(spu.getAttribute(returnNewTask.getCaseNo() + "xyb"))) {
                            if (!"10".equals(picTypes[viewPager.getCurrentItem()]) && !"11".equals(picTypes[viewPager.getCurrentItem()])) {
                                showsubmitDialog2(DocumentsCameraActivity.this);
                            } else {
                                isLast = true;
                            }
                            next.setVisibility(View.VISIBLE);
                        } else {
                            submitPibtn.setVisibility(View.VISIBLE);
                        }

                    } else {
                        submitPibtn.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);
                    }
                }
            } else if(msg.what == 12) {
                //旋转菊花
                if(rotateDialog != null && rotateDialog.isShowing()) {
                    rotateDialog.dismiss();
                }
                // Message 12: the rotate dialog closes and compression starts on a new thread; the
                // progress dialog stays up until message 10 arrives.
                final String filePath_rote = (String) msg.obj;
                if ("10".equals(picTypes[current])) {
                    startProgressDialog("图片压缩并识别中，请稍候...");
                } else if ("11".equals(picTypes[current])) {
                    startProgressDialog("图片压缩并识别中，请稍候...");
                } else {
                    startProgressDialog("正在压缩图片，请稍候...");
                }
                displayBriefMemory("保存照片前");
                new Thread(new ZipPicture(filePath_rote, 0)).start();
            }
        }
    };

    /**
     * Closes c if it is non-null, printing an IOException instead of throwing it, so the finally
     * blocks in zipPicture can close streams that may already be closed.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole stream in 1024-byte chunks, decoding each with charSet and appending it. A
     * null stream gives an empty string, and any exception also yields an empty string instead of
     * the partial text.
     */
    private static String inputStreamToString(InputStream is, String charSet) {
        String str = "";
        try {
            byte[] byteArray = new byte[1024];
            int len = -1;
            if (is != null) {
                while ((len = is.read(byteArray, 0, byteArray.length)) != -1) {
                    String s = new String(byteArray, 0, len, charSet);
                    str += s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Worker that runs zipPicture for one source file and posts message 10 with the returned path,
     * or "0", to mHandler. locat is 1 for gallery imports and 0 for camera shots.
     */
    public class ZipPicture implements Runnable {
        private String filePath;
        private int locat;

        public ZipPicture(String path, int locat) {
            this.filePath = path;
            this.locat = locat;
        }

        @Override
        public void run() {
            String path = zipPicture(new File(filePath), locat);
            Message msg = new Message();
            msg.what = 10;
            msg.obj = path;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on a worker thread. Scales the image, sends ID and bank card images to recognition,
     * watermarks it, reports the photo with a TakePhoto request under code 1010 and stores a
     * database row; returns the stored path or "0".
     */
    public String zipPicture(File file, int locat) {
        FileUtils fu = new FileUtils();
        String imagePath = "";
        // Gallery imports get the FileUtils name for the page type, and camera shots keep the temp
        // file's name; both go into the zip directory.
        if (locat == 1) {
            String fileName = fileUtils.getPicName(returnNewTask, picType);
            imagePath = fu.getImageDataZipPath() + fileName;
        } else {
            imagePath = fu.getImageDataZipPath() + file.getName();
        }
        EstarImage ec = new EstarImage();

        displayBriefMemory("压缩图片前");
        //根据图片自身分辨率，计算缩放
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode reads the pixel size without loading the bitmap; the flag is then
        // turned off again.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int zipWidth;
        int zipHeight;
        int imageW = opts.outWidth;
        int imageH = opts.outHeight;
        int code = -2;
        opts.inJustDecodeBounds = false;
        try {
            // The longer side is scaled to 1200 and the other in proportion, at quality 85. 4000
            // by 3000 becomes 1200 by 900, and 3000 by 4000 becomes 900 by 1200. Integer division
            // truncates, so 4000 by 2999 gives a height of 899.
            if (imageW > imageH) {
                zipWidth = 600 * 2;
                int height = 600 * 2;
                zipHeight = imageH * height / imageW;
                code = ec.CompressPictureByResolution2(file.getAbsolutePath()
                        , imagePath, zipWidth, zipHeight, 85, 0);
            } else {
                zipHeight = 600 * 2;
                int width = 600 * 2;
                zipWidth = imageW * width / imageH;
                code = ec.CompressPictureByResolution2(file.getAbsolutePath()
                        , imagePath, zipWidth, zipHeight, 85, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        displayBriefMemory("压缩图片后");
        File file_zip = new File(imagePath);
        // If the compressor wrote nothing, the later steps use the original file.
        if (!file_zip.exists()) {
            imagePath = file.getAbsolutePath();
        }
        displayBriefMemory("添加水印前");
        String apiUrl_idCard = null;//身份证关键字的接口
        String apiUrl_bankCard = null;//银行卡关键字的接口

        // The recognition URLs come from the network type setting: "1", "2" or "3" pick the
        // DevelopNet, TestNet or ProductionNet URLs. Any other value leaves them null, so the URL
        // constructor throws and the catch below skips recognition.
        String netType = AndroidHttpServer.getHttpUrls("nettype");
        if ("1".equals(netType)) {
            apiUrl_idCard = DevelopNet.getIdCardUrl();
            apiUrl_bankCard = DevelopNet.getBankCardUrl();
        } else if ("2".equals(netType)) {
            apiUrl_idCard = TestNet.getIdCardUrl();
            apiUrl_bankCard = TestNet.getBankCardUrl();
        } else if ("3".equals(netType)) {
            apiUrl_idCard = ProductionNet.getIdCardUrl();
            apiUrl_bankCard = ProductionNet.getBankCardUrl();
        }
        // 身份证关键字
        if (picType.equals("10")) {
            String end = "\r\n";
            String Hyphens = "--";
            String boundary = "*****";
            HttpURLConnection con = null;
            DataOutputStream ds = null;
            FileInputStream fStream = null;
            try {
                // ID image (type "10"): posted as multipart form data with a single part named
                // "file1". The body is read from the activity's filePath, not the compressed file,
                // and the part's file name is photoPath.
                URL url = new URL(apiUrl_idCard);
                con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                // Each part line ends with CRLF. The body is framed by "--" plus the boundary
                // before it and the same with a trailing "--" after it, as multipart/form-data
                // requires.
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                ds = new DataOutputStream(con.getOutputStream());
                ds.writeBytes(Hyphens + boundary + end);
                ds.writeBytes("Content-Disposition: form-data; "
                        + "name=\"file1\";filename=\""
                        + photoPath + "\"" + end);
                ds.writeBytes(end);
                fStream = new FileInputStream(filePath);
                //每次读取10KB
                int bufferSize = 1024 * 10;
                byte[] buffer = new byte[bufferSize];
                int length = -1;
                while ((length = fStream.read(buffer)) != -1) {
                    //每读一次就把buffer写入输出流发送到服务器
                    ds.write(buffer, 0, length);
                }
                ds.writeBytes(end);
                ds.writeBytes(Hyphens + boundary + Hyphens + end);
                fStream.close();
                ds.flush();
                /*获得服务器的响应结果*/
                InputStream is = con.getInputStream();
                String str = inputStreamToString(is, "utf-8");
                closeQuietly(is);
                // A literal "null" reply means no number came back, and MyJsonTask1 reopens the
                // dialog with any stored value. Otherwise the id_number field is kept in person,
                // and MyJsonTask stores and shows it; the tasks' onPostExecute then touches the
                // views on the main thread.
                if (!str.equals("null")) {
                    JSONObject jsonObject = new JSONObject(str);
                    String id_number = jsonObject.getString("id_number");

                    person = new IdentityCard();
                    person.setId_number(id_number);
                    new MyJsonTask().execute();
                } else {
                    new MyJsonTask1().execute();
                }
                ds.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fStream);
                closeQuietly(ds);
                if (con != null) {
                    con.disconnect();
                }
            }
        }
        // 银行卡关键字
        if (picType.equals("11")) {
            String end = "\r\n";
            String Hyphens = "--";
            String boundary = "*****";
            HttpURLConnection con = null;
            DataOutputStream ds = null;
            FileInputStream fStream = null;
            try {
                // Bank card image (type "11"): the same upload, sent to the bank card URL. The
                // card_number reply is trimmed and stripped of spaces before it is kept in
                // bankCard.
                URL url = new URL(apiUrl_bankCard);
                con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                ds = new DataOutputStream(con.getOutputStream());
                ds.writeBytes(Hyphens + boundary + end);
                ds.writeBytes("Content-Disposition: form-data; "
                        + "name=\"file1\";filename=\""
                        + photoPath + "\"" + end);
                ds.writeBytes(end);
                fStream = new FileInputStream(filePath);
                //每次读取10KB
                int bufferSize = 1024 * 10;
                byte[] buffer = new byte[bufferSize];
                int length = -1;
                while ((length = fStream.read(buffer)) != -1) {
                    //每读一次就把buffer写入输出流发送到服务器
                    ds.write(buffer, 0, length);
                }
                ds.writeBytes(end);
                ds.writeBytes(Hyphens + boundary + Hyphens + end);
                fStream.close();
                ds.flush();
                /*获得服务器的响应结果*/
                InputStream is = con.getInputStream();

                String str = inputStreamToString(is, "utf-8");
                closeQuietly(is);
                if (!str.equals("null")) {
                    JSONObject jsonObject = new JSONObject(str);
                    String card_number = jsonObject.getString("card_number").trim();
                    String cardNumber = removeAllSpace(card_number);
                    bankCard = new BankCard();
                    bankCard.setCard_number(cardNumber);
                    new MyJsonTask().execute();
                } else {
                    new MyJsonTask1().execute();
                }
                ds.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fStream);
                closeQuietly(ds);
                if (con != null) {
                    con.disconnect();
                }
            }
        }
        // For types above 12, the watermark name is taken again from the prompt of the pager's
        // current page instead of the one captured at shot time.
        if (12 < Integer.parseInt(picType)) {
            picName = prompt_text[viewPager.getCurrentItem()];
        }
        // The watermark is drawn onto the working image, and the TakePhoto report is sent with
        // code 1010 whether or not compression succeeded.
        ImageCanvas ic = new ImageCanvas(this);
        // 添加水印
        ic.watermarkBitmap(imagePath, "", 26, "11", "",
                "", DateUtils.getDateSerial(), returnNewTask.getMobile(),
                picType, locat, picName);
        // 提交拍照信息
        sendData(installRequestVO(returnNewTask.getCaseNo(), picType,
                        returnNewTask.getTaskSerialNo(), picName),
                "正在加载数据，请稍后...", 1010, ReturnNewTaskVO.class, false);
        // A compressor return of 0 makes the result "0", so nothing is saved and the handler skips
        // the refresh. Otherwise the row is saved only if the output file exists.
        if (code == 0) {
            imagePath = "0";
        } else {
            displayBriefMemory("添加水印后");
            if (new File(imagePath).exists()) {
                saveImage(file, imagePath, locat);
            } else {
                imagePath = "0";
            }
        }
        return imagePath;
    }


    /**
     * Removes only ASCII spaces: "6222 0210 1234" becomes "622202101234", while tabs and other
     * whitespace stay.
     */
    public String removeAllSpace(String str) {
        String tmpstr = str.replace(" ", "");
        return tmpstr;
    }

    /**
     * Builds the TakePhoto report for one picture type and name.
     */
    private RequestVO installRequestVO(String caseNo, String picType, String taskSerialNo, String picName) {
        RequestVO rvo = new RequestVO();
        TakePhoneVO tv = new TakePhoneVO();
        tv.setCaseNo(caseNo);
        tv.setPicType(picType);
        tv.setTaskSerialNo(taskSerialNo);
        tv.setPicName(picName);
        rvo.setSendData(tv);
        rvo.setFunctionName("TakePhoto");
        return rvo;
    }

    /**
     * Records a finished picture in the local table with taskStatus "4", taskType "0", optType
     * "2", the application's current location, and both the source path (filePath) and the
     * compressed path. A null task is replaced by an empty one so the getters do not throw.
     */
    public void saveImage(File file, String zipPath, int locat) {
        String filename = "";
        if (returnNewTask == null) {
            returnNewTask = new ReturnNewTaskVO();
        }
        // The stored name drops an "_outtemp.jpg" suffix left by rotation. Gallery names use a
        // literal replace. Camera names use replaceAll, where the dot is a regex wildcard, so any
        // character in that position also matches.
        if (locat == 1) {
            filename = fileUtils.getPicName(returnNewTask, picType);
            filename = filename.replace("_outtemp.jpg", "");
        } else {
            filename = file.getName();
            filename = filename.replaceAll("_outtemp.jpg", "");
        }
        SavePicVO spv = new SavePicVO();
        spv.setCaseNo(returnNewTask.getCaseNo());
        spv.setTaskSerialNo(returnNewTask.getTaskSerialNo());
        spv.setTaskStatus("4");
        spv.setTaskType("0");
        spv.setPhoneTime(DateUtils.getDateSerial());
        spv.setPicType(picType);
        spv.setPicPath(filePath);
        spv.setZipPath(zipPath);
        spv.setOptType("2");
        spv.setPicName(filename);
        spv.setLatiude(EstarApplication.latitude);
        spv.setLongitude(EstarApplication.longitude);
        spv.setMobile(returnNewTask.getMobile());
        spv.setObjectName(returnNewTask.getObjectName());
        db.addImage(spv,picType);
    }

    @Override
    public void onMsg(int what, String msg) {

    }

    @Override
    public void onVideoData(byte[] data, int cameraType) {

    }

    //PageView滑动监听事件
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Each page change refreshes the buttons, dots and hint for the new page.
     */
    @Override
    public void onPageSelected(int arg0) {
        set(arg0);
    }

    /**
     * Switches the page between shoot and retake mode depending on whether a picture of its type
     * is stored, and saves that state as "biao" ("1" or "0"). It then redraws the dots with this
     * page as current and picks the hint: a stored ID or card number first, then a generic label
     * if the page has a photo, otherwise the page's prompt.
     */
    private void set(int arg0) {
        displayBriefMemory("滑动后");
        String picType_set = picTypes[arg0];
        boolean isHaveCount = db.isExistsPic(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), picType_set, "2");
        if (isHaveCount) {
            graphBtn.setVisibility(View.GONE);
            rephotograph.setVisibility(View.VISIBLE);
            hintTitle.setClickable(true);
            havepic = true;
            try {
                spu.addAttribute("biao", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            havepic = false;
            // Shoot mode also makes the camera frame visible again.
            content.setVisibility(View.VISIBLE);
            graphBtn.setVisibility(View.VISIBLE);
            rephotograph.setVisibility(View.GONE);
            hintTitle.setClickable(false);
            try {
                spu.addAttribute("biao", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        changePager(db.queryAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "2"), arg0);
        if (Integer.parseInt(picTypes[arg0]) == 10 && (spu.getAttribute(returnNewTask.getCaseNo() + "sfz") != null && !"".equals(spu.getAttribute(returnNewTask.getCaseNo() + "sfz")))) {
            hintTitle.setText("身份证号码" + spu.getAttribute(returnNewTask.getCaseNo() + "sfz") + ",点击请修改");
        } else if (Integer.parseInt(picTypes[arg0]) == 11 && (spu.getAttribute(returnNewTask.getCaseNo() + "yhk") != null && !"".equals(spu.getAttribute(returnNewTask.getCaseNo() + "yhk")))) {
            hintTitle.setText("银行卡号码" + spu.getAttribute(returnNewTask.getCaseNo() + "yhk") + ",点击请修改");
        } else if (Integer.parseInt(picTypes[arg0]) == 10 && "1".equals(spu.getAttribute("biao"))) {
            hintTitle.setText("身份证号码,点击请修改");
        } else if (Integer.parseInt(picTypes[arg0]) == 11 && "1".equals(spu.getAttribute("biao"))) {
            hintTitle.setText("银行卡号码,点击请修改");
        } else {
            hintTitle.setText(prompt_text[arg0]);
        }
    }


    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }


    /* 传感器监听事件重写 */
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        // Only the x and y readings are kept; they feed the orientation choice in rotatePic.
        @Override
        public void onSensorChanged(SensorEvent event) {
            x = event.values[0];
            y = event.values[1];
            float z = event.values[2];
        }
    };

    /**
     * Posts the second and third parameters to the collection URL for the configured environment
     * in the background, then reports the outcome through a "common" request sent with code 404,
     * whose replies onResultStr and onFailure ignore.
     */
    class CollUserAction extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            AndroidHttpServer server = new AndroidHttpServer(getApplicationContext());
            String result = AndroidHttpServer.MyPost(CollectUrl.getCollectUrl(CollectUrl.getEnvironment()), params[1], params[2]);
            return result;
        }

        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);
            if (params != null) {
                try {
                    JSONObject jobj = new JSONObject(params);
                    // A "result" of "200" sends flag "1" and any other value sends flag "0", both
                    // with the "data" field; a null reply sends flag "0" with a fixed failure
                    // text. A reply that is not JSON or lacks these fields sends nothing.
                    if ("200".equals(jobj.getString("result"))) {
                        String flag = String.valueOf(1);
                        sendData(installCommon(flag, CollectUrl.getCollectUrl(CollectUrl.getEnvironment()) , "" + jobj.get("data")), "", 404, ReturnNewTaskVO.class, false);
                    } else {
                        String flag = String.valueOf(0);
                        sendData(installCommon(flag, CollectUrl.getCollectUrl(CollectUrl.getEnvironment()), "" + jobj.get("data")), "", 404, ReturnNewTaskVO.class, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String flag = String.valueOf(0);
                sendData(installCommon(flag, CollectUrl.getCollectUrl(CollectUrl.getEnvironment()), "请求失败"), "", 404, ReturnNewTaskVO.class, false);
            }
        }
    }

    /**
     * Builds the collection payload by joining the Content fields with " || " plus a closing "
     * ||", using the report number as branch code. If reportno is null, it is reloaded from the
     * "reportno" preference with an empty default.
     */
    private String getContentStr() {
        Content content = new Content();
        String keyValueTemp = "";
        if (this.reportno == null) {
            SharedPreferencesUtil sulocal = new SharedPreferencesUtil(this);
            this.reportno = sulocal.getAttribute("reportno", "");
        }
        content.setBranchCode(reportno);
        keyValueTemp = content.getDate() + " || " + content.getMark()
                + " || " + content.getCategory() + " || "
                + content.getSubcategory() + " || " + content.getUserCode()
                + " || " + content.getBranchCode() + " || "
                + content.getCompanyCode() + " || " + content.getExpand()+" ||";
        return keyValueTemp;
    }

    /**
     * Maps the network type setting to an environment name: "1" and "2" give "SIT" and "3" gives
     * "PRODUCT"; any other value returns whatever the field held before, initially null.
     */
    private String getEnvironment() {
        String netType = AndroidHttpServer.getHttpUrls("nettype");
        if ("1".equals(netType)) {
            environment = "SIT";
        } else if ("2".equals(netType)) {
            environment = "SIT";
        } else if ("3".equals(netType)) {
            environment = "PRODUCT";
        }
        return environment;
    }
    /**
     * Posts in the background with the environment name as the first argument of MyPost. When the
     * reply's "result" is "200", it sends the MendPic request with code 10086.
     */
    class Reshoot extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            AndroidHttpServer server = new AndroidHttpServer(
                    getApplicationContext());
            String result = AndroidHttpServer.MyPost(getEnvironment(), params[1],
                    params[2]);
            return result;
        }

        @Override
        protected void onPostExecute(String params) {
            try {
                if (params != null && "200".equals(new JSONObject(params).getString("result"))) {
                    sendData(GetReshoot(), "", 10086);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.onPostExecute(params);
        }

    }

    /**
     * MendPic request with a fixed case number "001" and an empty serial number.
     */
    public RequestVO GetReshoot() {
        SavePicVO spv = new SavePicVO();
        spv.setCaseNo("001");
        spv.setTaskSerialNo("");
        RequestVO rv = new RequestVO();
        rv.setSendData(spv);
        rv.setFunctionName("MendPic");
        return rv;
    }
    /**
     * type is always "1", so operationType is always "B6". The flag and both parameters pass
     * unchanged into a "common" request for this task.
     */
    public RequestVO installCommon(String flag, String param1, String param2) {
        String type = String.valueOf(1);
        String operationType = "";
        if (type == String.valueOf(1) || "1".equals(type)) {
            operationType = "B6";
        }
        RequestVO rvo = new RequestVO();
        CommonVO cvo = new CommonVO();
        cvo.setCaseNo(returnNewTask.getCaseNo());
        cvo.setTaskSerialNo(returnNewTask.getTaskSerialNo());
        cvo.setType(type);/*设置类型*/
        cvo.setOperationType(operationType);/*设置操作类型*/
        cvo.setFlag(flag);
        cvo.setParam1(param1);
        cvo.setParam2(param2);
        rvo.setSendData(cvo);
        rvo.setFunctionName("common");
        return rvo;
    }

    /**
     * Passes its first argument through the background step. Afterwards a visible popupWindow is
     * dismissed; otherwise the popup is shown centred, only for "0" and only while the activity is
     * not finishing.
     */
    class showDlage extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... show) {
            return show[0];
        }

        @Override
        protected void onPostExecute(String flagstr) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (flagstr.equals(String.valueOf(0)) && !isFinishing()) {
                    popupWindow.showAtLocation(
                            ((ViewGroup) findViewById(android.R.id.content))
                                    .getChildAt(0), Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    /**
     * For any received intent, stops the preview and finishes the activity; the action is stored,
     * but the handling does not depend on it.
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (cameraHolder != null) {
                cameraHolder.stopPreview();
            }
            System.gc();
            finish();
        }
    }

    /**
     * Success dialog after a submit, kept in a field so onRestart can show it again when variables
     * is 2.
     */
    private MessageDialog messageDialog1;//案件提交成功后


    /**
     * Handles only code 120, the SaveTask reply. This task's images in picState '-1' are set to
     * '0', the collection post runs with "CZN" and the content string, and variables becomes 2.
     * Confirming the dialog opens UploadPicturesActivity with the task and page count, sets result
     * 1 and finishes.
     */
    @Override
    public void onSuccess(int one, DataVO req) {
        super.onSuccess(one, req);
        if (one == 120) {
            ContentValues cv = new ContentValues();
            cv.put("picState", "0");
            db.update("tb_image", cv, "taskStatus ='4' and picState ='-1' and optType = '2'  and taskSerialno =" + spu.getAttribute("taskSerialNo"));
            String lat = getContentStr();
            String environment = this.getEnvironment();
            CollUserAction colluser = new CollUserAction();
            colluser.execute(environment,"CZN", lat);
            variables = 2;
            try {
                spu.addAttribute(returnNewTask.getCaseNo()+"g","2");
                spu.addAttribute("pics_lenth", String.valueOf(pics.length));
            } catch (Exception e1) {
                // If either preference write throws, the per-case "g" flag is written once more on
                // its own.
                try {
                    spu.addAttribute(returnNewTask.getCaseNo()+"g","2");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e1.printStackTrace();
            }

            messageDialog1 = new MessageDialog(this, R.style.dialog,
                    new MessageDialog.SubmitOnClick() {

                        @Override
                        public void onSubmitOnClick() {
                            Intent intent = new Intent(DocumentsCameraActivity.this,
                                    UploadPicturesActivity.class);
                            intent.putExtra("returnNewTask", returnNewTask);
                            intent.putExtra("countpic", pics.length);
                            startActivity(intent);
                            setResult(1);
                            DocumentsCameraActivity.this.finish();
                        }
                    }, "温馨提示", ResoursUtil.getString(DocumentsCameraActivity.this,
                    R.string.submit_ok1), "确定", "取消", 0);
            messageDialog1.show();
        }
    }

    /**
     * Empty background step. onPostExecute stores the recognized number under the case number plus
     * "sfz" or "yhk" for the current picType, shows it in the hint, and opens the card dialog
     * pre-filled for the user to confirm.
     */
    class MyJsonTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (picType.equals("10")) {

                // Spaces are removed from the ID number before it is stored; the bank card number
                // was already stripped in zipPicture.
                String id = removeAllSpace(person.getId_number());
                try {
                    spu.addAttribute(returnNewTask.getCaseNo() + "sfz", id);
                    hintTitle.setText("身份证号码" + spu.getAttribute(returnNewTask.getCaseNo() + "sfz") + ",点击请修改");
                    showCardDialog("身份证号码：", spu.getAttribute(returnNewTask.getCaseNo() + "sfz"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (picType.equals("11")) {
                try {
                    spu.addAttribute(returnNewTask.getCaseNo() + "yhk", bankCard.getCard_number());
                    hintTitle.setText("银行卡号码" + spu.getAttribute(returnNewTask.getCaseNo() + "yhk") + ",点击请修改");
                    showCardDialog("银行卡号码：", spu.getAttribute(returnNewTask.getCaseNo() + "yhk"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used when recognition returns "null". Nothing is stored, but the card dialog opens so the
     * user can type the number.
     */
    class MyJsonTask1 extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (picType.equals("10")) {
                // The hint changes only if a number was stored earlier; otherwise it keeps its
                // current text.
                if (spu.getAttribute(returnNewTask.getCaseNo() + "sfz") != null) {
                    hintTitle.setText("身份证号码" + spu.getAttribute(returnNewTask.getCaseNo() + "sfz") + ",点击请修改");
                }
                showCardDialog("身份证号码：", spu.getAttribute(returnNewTask.getCaseNo() + "sfz"));
            }
            if (picType.equals("11")) {
                if (spu.getAttribute(returnNewTask.getCaseNo() + "yhk") != null) {
                    hintTitle.setText("银行卡号码" + spu.getAttribute(returnNewTask.getCaseNo() + "yhk") + ",点击请修改");
                }
                showCardDialog("银行卡号码：", spu.getAttribute(returnNewTask.getCaseNo() + "yhk"));
            }
        }
    }
}
