/*
 * A swipeable pager with one full-screen page per entry in pic. Each page is an ImageView showing
 * the stored photo whose picture type equals PicTypes at that position. The photo is looked up in
 * the local database by the task's case number and decoded straight from the image zip directory.
 * Because getItemPosition reports every page as gone, notifyDataSetChanged rebuilds all pages and
 * re-reads the database.
 */
package cn.com.fenrimex.estar.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVOOList;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.FileUtils;

import java.util.List;

public class AbandonClaimsCarmeraAdapter  extends PagerAdapter {

	private int[] pic;
	private Context context;
	private ReturnNewTaskVO returnNewTask;
	private String[] PicTypes;
	private String zipPath = "";
	public AbandonClaimsCarmeraAdapter(ReturnNewTaskVO returnNewTask,int[] pic,String[] PicTypes,Context context){
		this.pic=pic;
		this.context=context;
		this.returnNewTask = returnNewTask;		
		this.PicTypes = PicTypes;
	}
	@Override
	public int getCount() {
		// The page count comes from pic alone, so PicTypes needs at least as many entries or
		// instantiateItem throws for the later positions.
		return pic.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		NewDBhelp db = new NewDBhelp(context);
		// The database is queried again each time a page is built, so a photo saved since the last
		// rebuild shows up.
		List<ReturnNewTaskVOOList> images = db.queryIdCardPath(returnNewTask.getCaseNo());

		ImageView img=new ImageView(container.getContext());

		// The first row with a matching type wins. With no match, the ImageView stays empty and
		// keeps its default background.
		for(int j=0;j<images.size();j++){				
			if(PicTypes[position].equals(images.get(j).getPicType())){

				BitmapFactory.Options options = new BitmapFactory.Options();
				FileUtils fileUtils = new FileUtils();
				Bitmap bitmap = BitmapFactory
						.decodeFile(
								fileUtils.getImageDataZipPath()+images.get(j).getPicName(), options);
				img.setImageBitmap(bitmap);
				img.setBackgroundColor(Color.BLACK);				
				break;				
			}
		}		

		// The view itself is returned as the page key, which is what the identity check in
		// isViewFromObject expects.
		container.addView(img, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return img;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);		
	}

}
