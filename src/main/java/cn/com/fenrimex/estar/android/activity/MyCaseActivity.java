/*
 * Loads the photo records of one task from the local database and shows them as pages in a
 * ViewPager. The task is identified by the task serial number and case number of the serialized
 * ReturnNewTaskVO extra, and each page shows an image's compressed path. A row of up to seven dots
 * and a hint title follow the current page. The onCreate order matters: initData fills images,
 * prompt_text and the dot visibility, then intiViewPager builds the adapter and the dots array,
 * and only then can page changes reach set().
 */
package cn.com.fenrimex.estar.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.android.adapter.MyCaseAdapter;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;

import com.fenrimex.cmp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:这个类主要做为我的案件的第二个页面,配合数据库的操作根据传过来的TaskSerialNo,
 *          CaseNo 读取图片路径,显示图片和左右滑动的点
 *  1.initView()  2.initData()  3.intiViewPager() 4.initClick()
 * 数据库：
 *  db();  本地所有数据库操作
 *          picType      图片类型         1:全车照片左前方
 *                                      2:全车照片右后方
 *                                      3:碰撞物体
 *                                      4:损失部位
 *                                      5:驾驶证
 *                                      6:行驶证
 *                                      7:车架号
 * initData()
 *          从传过来的Bean中提取taskSerialNo和caseNo
 *          提取图片路径的队列images 和每张图片的提示语
 *          滑动图标的初始化 设置可见
 * intiViewPager()
 *          拿到类型不大于7的图片路径
 *          初始化adapter  viewPager  hintTitle1  linearLayout  imageView[] dots
 * initClick()
 *          返回销毁当前类
 */

public class MyCaseActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {


    /**
     * Indexed by picType minus one; for example picType "4" gives index 3, 损失部位.
     */
    public String[] all_prompt_text = {"全车照片左前方", "全车照片右后方","碰撞物体"
            , "损失部位", "驾驶证","行驶证","车架号"};
    /**
     * Same length as images, with the same indexes; entries for types above 7 stay null.
     */
    public String[] prompt_text;
    private List<View> views;
    private LinearLayout ll;
    private ImageView dot_1, dot_2, dot_3, dot_4, dot_5, dot_6, dot_7;
    private TextView hintTitle1;//提示语标题
    private Button backbtn;
    private NewDBhelp db;
    private int current;//记录当前滑动到那张
    private MyCaseAdapter adapter;
    public List<SavePicVO> images;
    private ViewPager viewPager;
    /**
     * The first seven children of ll, each tagged with its index; the disabled dot marks the
     * current page.
     */
    private ImageView[] dots;
    private ReturnNewTaskVO returnNewTask;
    private int width, height;
    SharedPreferencesUtil spu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zzck_activity_mycase);
        initView();
        initData();
        intiViewPager();
        initClick();
        displayBriefMemory("进入我的案件界面后");
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backbtn = (Button) findViewById(R.id.backbtn);
        hintTitle1 = (TextView) findViewById(R.id.hintTitle1);
        dot_1 = (ImageView) findViewById(R.id.dot_1);
        dot_2 = (ImageView) findViewById(R.id.dot_2);
        dot_3 = (ImageView) findViewById(R.id.dot_3);
        dot_4 = (ImageView) findViewById(R.id.dot_4);
        dot_5 = (ImageView) findViewById(R.id.dot_5);
        dot_6 = (ImageView) findViewById(R.id.dot_6);
        dot_7 = (ImageView) findViewById(R.id.dot_7);

    }

    private void initData() {
        db = new NewDBhelp(MyCaseActivity.this);
        spu = new SharedPreferencesUtil(MyCaseActivity.this);
        returnNewTask = (ReturnNewTaskVO) this.getIntent().getExtras()
                .getSerializable("returnNewTask");
        // Each returned SavePicVO gives a picType for the hint and a zip path for the page image.
        images = db.queryAllPicPath(returnNewTask.getTaskSerialNo(), returnNewTask.getCaseNo(), "1");
        prompt_text = new String[images.size()];

        for (int i = 0; i < images.size(); i++) {
            String str = images.get(i).getPicType();
            // Integer.parseInt throws on a non-numeric picType, which would stop onCreate.
            if (7 >= Integer.parseInt(str)) {
                prompt_text[i] = all_prompt_text[Integer.parseInt(str) - 1];
            }
        }
        // i is the index of the last image, capped at 6, so one dot is shown per image up to
        // seven.
        int i = Math.min(images.size(), all_prompt_text.length) - 1;
        // Example: three images give i = 2, so dots 1 to 3 show; no images give i = -1, so no dot
        // is shown.
        if (i == 0) {
            dot_1.setVisibility(View.VISIBLE);

        } else if (i == 1) {
            dot_1.setVisibility(View.VISIBLE);
            dot_2.setVisibility(View.VISIBLE);

        } else if (i == 2) {
            dot_1.setVisibility(View.VISIBLE);
            dot_2.setVisibility(View.VISIBLE);
            dot_3.setVisibility(View.VISIBLE);

        } else if (i == 3) {
            dot_1.setVisibility(View.VISIBLE);
            dot_2.setVisibility(View.VISIBLE);
            dot_3.setVisibility(View.VISIBLE);
            dot_4.setVisibility(View.VISIBLE);

        } else if (i == 4) {
            dot_1.setVisibility(View.VISIBLE);
            dot_2.setVisibility(View.VISIBLE);
            dot_3.setVisibility(View.VISIBLE);
            dot_4.setVisibility(View.VISIBLE);
            dot_5.setVisibility(View.VISIBLE);

        } else if (i == 5) {
            dot_1.setVisibility(View.VISIBLE);
            dot_2.setVisibility(View.VISIBLE);
            dot_3.setVisibility(View.VISIBLE);
            dot_4.setVisibility(View.VISIBLE);
            dot_5.setVisibility(View.VISIBLE);
            dot_6.setVisibility(View.VISIBLE);

        } else if (i == 6) {
            dot_1.setVisibility(View.VISIBLE);
            dot_2.setVisibility(View.VISIBLE);
            dot_3.setVisibility(View.VISIBLE);
            dot_4.setVisibility(View.VISIBLE);
            dot_5.setVisibility(View.VISIBLE);
            dot_6.setVisibility(View.VISIBLE);
            dot_7.setVisibility(View.VISIBLE);
        }
    }

    private void intiViewPager() {
        List<String> imgDatas = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Only types up to 7 become pages, kept in the order the query returned them.
            if (Integer.parseInt(images.get(i).getPicType()) <= 7) {
                imgDatas.add(images.get(i).getZipPath());
            }
        }

        adapter = new MyCaseAdapter(imgDatas, MyCaseActivity.this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(MyCaseActivity.this);
        // With no queried image, prompt_text has length 0 and no hint is set.
        if (prompt_text.length > 0) {
            hintTitle1.setText(prompt_text[0]);
        }
        ll = (LinearLayout) findViewById(R.id.ll);
        // The layout's ll must hold at least seven ImageView children, or the cast or setTag
        // fails.
        dots = new ImageView[all_prompt_text.length];
        for (int i = 0; i < all_prompt_text.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setTag(i);
        }
        current = 0;
        // Page 0 starts as current, so its dot is the disabled one.
        dots[current].setEnabled(false);
    }

    private void initClick() {
        // The back button only ends this activity; nothing is written back.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                finish();
            }
        });
    }



    /**
     * Empty callbacks required by ViewPager.OnPageChangeListener; only page selection is handled.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        set(arg0);
    }

    // 动态设置当前页
    private void set(int position) {
        // Ignores positions outside images and reselection of the current page. Example: moving
        // from 0 to 2 disables dot 2, re-enables dot 0 and shows prompt_text[2].
        if (position >= 0 && position <= images.size() - 1 && current != position) {

            //改变当前页的圆点
            dots[position].setEnabled(false);
            dots[current].setEnabled(true);
            //更改当前页
            current = position;
            // current is updated before the hint changes, so the next selection re-enables the
            // right dot.
            hintTitle1.setText(prompt_text[position]);
            displayBriefMemory("每次滑动");
        }
    }
}
