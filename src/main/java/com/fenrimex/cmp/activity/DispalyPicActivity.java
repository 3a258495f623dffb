/*
 * Shows one JPEG from the app's picture directory and lets the user turn it in 90-degree steps. It
 * reports the outcome through result codes: 220 after confirming, 230 for delete and 240 for back.
 * initData decodes the file only when its canonical path lies inside FileUtils.PICFILEPATH, and
 * finViewsAndInitView then displays it. All buttons act on the single mSoureBitmap field, which
 * rotation replaces and onDestroy recycles. The same containment check guards the save, so a
 * filename that resolves outside the directory is neither decoded nor written.
 */
package com.fenrimex.cmp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrimex.cmp.R;
import com.fenrimex.cmp.utils.FileUtils;
import com.fenrimex.cmp.utils.L;
import com.fenrimex.cmp.views.MainActivity;

import java.io.File;
import java.io.IOException;

public class DispalyPicActivity extends Activity {

    private ImageView display_imgView;

    /**
     * These defaults last only if getIntent() returns null; otherwise initData overwrites them,
     * with null for an absent extra.
     */
    private String mAppid = "defaultAppid";

    private String mFilename = "defaultFileName";

    private Button diplay_back;

    private Button delete_btn;

    private Button left_btn;

    private Button right_btn;


    private Button sure_btn;

    /**
     * The one bitmap this screen owns. rotateBitmap swaps it for each rotated copy, the confirm
     * button saves it, and onDestroy recycles it.
     */
    private Bitmap mSoureBitmap;

    /**
     * Null when the caller sent no business code, which makes picSubDir use the appid alone.
     */
    private String mBussinessCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_pic);

        initData();
        finViewsAndInitView();
        setListener();
    }

    /**
     * The path is PICFILEPATH + picSubDir()/filename.jpg, and a missing appid or filename extra
     * becomes the text "null" in it. If the path falls outside the directory, the bitmap stays
     * null and the image view stays empty.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            mAppid = intent.getStringExtra("appid");
            mFilename = intent.getStringExtra("filename");
            mBussinessCode=intent.getStringExtra("mBussinessCode");
            String picPath = FileUtils.PICFILEPATH + picSubDir() + "/" + mFilename + ".jpg";
            if (isInsidePicDir(picPath)) {
                mSoureBitmap = BitmapFactory.decodeFile(picPath); // 取bitmap
            }
        }
    }

    /**
     * appid/businessCode, or appid alone when no business code was sent. CPICCameraEditor sends
     * only "appid" and "filename" and reads the edited photo back from PICFILEPATH +
     * appid/filename.jpg.
     */
    private String picSubDir() {
        return mBussinessCode == null ? mAppid : mAppid + "/" + mBussinessCode;
    }

    /**
     * Resolves both paths canonically, which removes ".." parts and follows links, and compares
     * prefixes. Any IOException counts as outside.
     */
    private boolean isInsidePicDir(String path) {
        try {
            String base = new File(FileUtils.PICFILEPATH).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling folder from matching: with base /data/pics,
            // /data/pics2/a.jpg fails the prefix "/data/pics/".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void finViewsAndInitView() {
        //直接显示界面
        display_imgView = (ImageView) findViewById(R.id.display_imgView);

        diplay_back = (Button) findViewById(R.id.diplay_back);

        delete_btn = (Button) findViewById(R.id.delete_btn);

        left_btn = (Button) findViewById(R.id.left_btn);

        right_btn = (Button) findViewById(R.id.right_btn);

        sure_btn = (Button) findViewById(R.id.sure_btn);
        if (mSoureBitmap != null) {
            display_imgView.setImageBitmap(mSoureBitmap);
        }

    }

    private void setListener() {
        diplay_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(DispalyPicActivity.this, MainActivity.class);
                intent.putExtra("back", "back");
                // The caller tells the outcomes apart by result code; 240 with the extra "back"
                // means the user left without a choice.
                setResult(240, intent);
                finish();
            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(DispalyPicActivity.this, MainActivity.class);
                intent.putExtra("deleteImg", "delete");
                // Only signals deletion with code 230 and the "deleteImg" extra; this activity
                // removes no file itself.
                setResult(230, intent);
                finish();
            }
        });

        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rotateBitmap(0);
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rotateBitmap(1);
            }
        });

        sure_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DispalyPicActivity.this, MainActivity.class);
                // The current bitmap, including any rotation, is saved under the same subfolder
                // and name. Result 220 is returned even when the path check fails and nothing is
                // written.
                if (isInsidePicDir(FileUtils.PICFILEPATH + picSubDir() + "/" + mFilename + ".jpg")) {
                    FileUtils.saveBitmap2file(mSoureBitmap, picSubDir(), mFilename);
                }
                setResult(220, intent);
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the pixel memory as soon as the screen goes away; nulling stops any later use of
        // the recycled object.
        if (mSoureBitmap != null) {
            mSoureBitmap.recycle();
            mSoureBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key gives the same 240 result as the back button.
        Intent intent = new Intent(DispalyPicActivity.this, MainActivity.class);
        intent.putExtra("back", "back");
        setResult(240, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * @param i 0向左，1向右
     */
    private void rotateBitmap(int i) {
        // Does nothing when no image was loaded. Any i other than 0 turns clockwise. A quarter
        // turn swaps the sides, so an 800x600 image becomes 600x800. The old bitmap is recycled
        // only after the copy exists, so if createBitmap throws, for example OutOfMemoryError, the
        // old image stays shown.
        if (mSoureBitmap != null) {
            int w = mSoureBitmap.getWidth();
            int h = mSoureBitmap.getHeight();
            Matrix mtx = new Matrix();
            if (i == 0) {
                mtx.postRotate(-90);
            } else {
                mtx.postRotate(90);
            }
            Bitmap rotatedBmp = null;
            try {
                rotatedBmp = Bitmap.createBitmap(mSoureBitmap, 0, 0, w, h, mtx, true);
                if (!mSoureBitmap.isRecycled()) {
                    mSoureBitmap.recycle();
                    mSoureBitmap = null;
                }
                mSoureBitmap = rotatedBmp;
                display_imgView.setImageBitmap(mSoureBitmap);
            } catch (Throwable e) {
                L.e("DispalyPicActivity", "====rotateBitmap====e==" + e);
            }
        }
    }
}
