/*
 * Binds album thumbnails to grid cells and enforces a limit on how many can be selected. Each cell
 * shows the image at mDirPath plus the item name. Tapping the select icon toggles that full path
 * in mSelectedImage, dims or undims the thumbnail and switches the icon. Tapping the thumbnail
 * opens MPictureActivity on that path. When the limit is 1, the adapter remembers the last
 * selected icon and thumbnail views so that a new pick can reset them, and callers read the chosen
 * paths through getSelectedImage.
 */
package belletec.plugins.m.cordova.picture.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import belletec.plugins.RES;
import belletec.plugins.m.cordova.picture.MPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends CommonAdapter<String> {

    private Activity act;
    private String mDirPath;
    /**
     * Holds the full paths ("dir/name") of chosen images; every membership test in convert
     * compares these exact strings.
     */
    private List<String> mSelectedImage = new ArrayList<String>();
    /**
     * Holds the views of the current choice, used only when the limit is 1 so that a new pick can
     * restore them.
     */
    private ImageView lastSelect=null;
    /**
     * Maximum number of images that may be selected; a value of 1 turns on single-select
     * replacement instead of refusal.
     */
    private int mCount=0;

    /**
     * Running number of selected images, compared against mCount before each addition.
     */
    private int count = 0;

    private ImageView lastImageView=null;

    public AlbumAdapter(Context mContext, List<String> mDatas, int itemLayoutId, String mDirPath, int count) {
        super(mContext, mDatas, itemLayoutId);
        this.act = (Activity) mContext;
        this.mDirPath = mDirPath;
        this.mCount = count;
    }


    @Override
    public String getItem(int position) {
        // Reverses the order: with 5 items, position 0 returns the element at index 4 and position
        // 4 returns index 0.
        return super.getItem(getCount() - 1 - position);
    }

    public List<String> getSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public void convert(ViewHolder helper, final String item) {

        // The placeholder and the unselected icon are set first; the selected state is reapplied
        // at the end of this method from mSelectedImage.
        helper.setImageResource(RES.id("id_item_image"), RES.drawable("m_picture_no"));

        helper.setImageResource(RES.id("id_item_select"), RES.drawable("m_picture_unselected"));

        helper.setImageByUrl(RES.id("id_item_image"), mDirPath + "/" + item);

        final ImageView mImageView = helper.getView(RES.id("id_item_image"));
        final ImageView mSelect = helper.getView(RES.id("id_item_select"));

        // Clears any dimming left on this view before the selected state is decided below.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mSelect.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    // Deselecting in single mode forgets the remembered views, so the next pick
                    // has nothing to reset.
                    if (mCount == 1) {
                        lastSelect = null;
                        lastImageView = null;
                    }
                    count--;
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(RES.drawable("m_picture_unselected"));
                    mImageView.setColorFilter(null);
                } else {

                    // Single mode replaces rather than refuses: the previous icon and dimming are
                    // reset, the list is cleared and count stays at 1.
                    if (mCount == 1) {//控制数量为1的时候

                        count = 1;
                        if (lastSelect != null) {
                            lastSelect.setImageResource(RES.drawable("m_picture_unselected"));
                        }

                        if (lastImageView != null) {

                            lastImageView.setColorFilter(null);
                        }

                        lastSelect = mSelect;
                        lastImageView = mImageView;

                        // 未选择该图片
                        mSelectedImage.clear();
                        mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(RES.drawable("m_picture_selected"));
                        // #77000000 is semi-transparent black, which darkens the selected
                        // thumbnail.
                        mImageView.setColorFilter(Color.parseColor("#77000000"));

                    } else {

                        // With mCount 3 and three images chosen, a fourth tap only shows the
                        // toast; deselecting one drops count to 2 and allows another pick.
                        if (count >= mCount) {
                            Toast.makeText(act, "最多只能选择" + mCount + "张图片", Toast.LENGTH_SHORT).show();

                        } else {

                            count++;

                            // 未选择该图片
                            mSelectedImage.add(mDirPath + "/" + item);
                            mSelect.setImageResource(RES.drawable("m_picture_selected"));
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                        }

                    }

                }

            }
        });


        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = mDirPath + "/" + item;
                Intent intent = new Intent(act, MPictureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the full directory-plus-name path under the extra key "path".
                intent.putExtra("path", path);
                act.startActivity(intent);
            }


        });
        // 设置图片
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            // Restores the icon and dimming for items already in the selection whenever the cell
            // is bound again.
            mSelect.setImageResource(RES.drawable("m_picture_selected"));
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

}
