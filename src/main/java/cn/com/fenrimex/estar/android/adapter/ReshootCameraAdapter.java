/*
 * A pager for reshooting photos, with one page per drawable in pic. Each page shows its
 * placeholder until the reshoot record whose picture type equals PicTypes at that position is
 * found. The records come from the reshoot query for the task serial and case number in category
 * "1", and are displayed through the global ImageLoader. Every page is rebuilt on
 * notifyDataSetChanged, so each rebuild picks up newly reshot files.
 */
package cn.com.fenrimex.estar.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReshootCameraAdapter extends PagerAdapter {

	private int[] pic;
	private String[] PicTypes;
	private Context context;
	private ReturnNewTaskVO returnNewTask;
	private List<SavePicVO> images;
	private List<SavePicVO> images2;



	public ReshootCameraAdapter(ReturnNewTaskVO returnNewTask,int[] pic,String[] PicTypes,Context context){
		this.pic=pic;
		this.PicTypes=PicTypes;
		this.context=context;
		this.returnNewTask = returnNewTask;	
	}
	@Override
	public int getCount() {
		// PicTypes is indexed with the same positions, so it needs at least pic.length entries.
		return pic.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// -2 equals PagerAdapter.POSITION_NONE, which forces a full page rebuild on each data
		// change.
		return -2;
	}
	@Override
	public View instantiateItem(ViewGroup container, int position) {

		NewDBhelp db = new NewDBhelp(context);

		// Reshoot rows come from a separate query from the other camera adapters. This local list
		// hides the images field.
		List<SavePicVO> images = db.queryReshootAllPicPath(returnNewTask.getTaskSerialNo(),returnNewTask.getCaseNo(),"1");
		ImageView img = new ImageView(container.getContext());
		// The drawable placeholder shows immediately. A matching file then gets its own
		// displayImage call for the same view.
		ImageLoader.getInstance().displayImage("drawable://"+ pic[position], img);
		
		for(int j=0;j<images.size();j++){	

			// The comparison is by type string from PicTypes, not by position number. The first
			// matching row ends the search.
			if(PicTypes[position].equals(images.get(j).getPicType())){
				ImageLoader.getInstance().displayImage("file://" + images.get(j).getZipPath(),img);
				img.setBackgroundColor(Color.BLACK);
				break;
			}
		}
		container.addView(img, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return img;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);		
	}
	/**
	 * Looks up the 1-based position as text in the field list, so position 0 matches type "1". ==
	 * compares references, and equals compares text.
	 */
	private boolean imageHavePic(int position){
		boolean isHave=false;
		String po=String.valueOf(position+1);

			for (int i = 0; i < images.size(); i++) {
				if(	(images.get(i).getPicType() == po)||(po.equals(images.get(i).getPicType()))){
					 isHave=true;
					return isHave;
			}
		}
		return isHave;
	}
}
