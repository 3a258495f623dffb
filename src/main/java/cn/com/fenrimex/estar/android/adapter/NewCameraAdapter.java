/*
 * A pager with one page per drawable in pic that first shows that drawable. It then swaps in the
 * stored category "1" photo whose picture type is the page's 1-based number. Images go through the
 * global ImageLoader, which the application class initialises in onCreate. Pages are rebuilt and
 * the database re-queried whenever notifyDataSetChanged is called.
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

public class NewCameraAdapter extends PagerAdapter {

	private int[] pic;
	private Context context;
	private ReturnNewTaskVO returnNewTask;
	private List<SavePicVO> images;
	public NewCameraAdapter(ReturnNewTaskVO returnNewTask,int[] pic,Context context){
		this.pic=pic;
		this.context=context;
		this.returnNewTask = returnNewTask;		
				
	}
	@Override
	public int getCount() {
		return pic.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged tears down and recreates every
		// page.
		return -2;
	}
	@Override
	public View instantiateItem(ViewGroup container, int position) {

		NewDBhelp db = new NewDBhelp(context);

		// The photos are queried per page for the task serial and case number, with "1" as the
		// category. This local list hides the field images.
		List<SavePicVO> images = db.queryAllPicPath(returnNewTask.getTaskSerialNo(),returnNewTask.getCaseNo(),"1");
		ImageView img = new ImageView(container.getContext());
		ImageLoader.getInstance().displayImage("drawable://"+ pic[position], img);
		
		for(int j=0;j<images.size();j++){	
			// The type is matched against the page number counted from one, so position 0 needs
			// picType "1" and position 4 needs "5". The first match is used.
			if((String.valueOf(position+1).equals(images.get(j).getPicType()))){

				ImageLoader.getInstance().displayImage("file://" + images.get(j).getZipPath(),img);
				// The black background is set only when a real photo was found, so a page still
				// showing its placeholder keeps the default background.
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
	 * Same 1-based rule against the field list. The == arm is a reference comparison, and equals
	 * catches equal text held in a different object.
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
