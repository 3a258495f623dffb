/*
 * A pager that shows one page per drawable in pic, first as a placeholder image. The placeholder
 * is replaced by the stored category "2" photo whose picture type equals PicTypes at that
 * position. Images load asynchronously through the global ImageLoader, so
 * EstarApplication.onCreate must have initialised it before any page is built. Every page is
 * rebuilt on notifyDataSetChanged, and each rebuild re-reads the database for the current task
 * serial and case number.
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

public class DocumentsCameraAdapter extends PagerAdapter {

	private int[] pic;
	private String[] PicTypes;
	private Context context;
	private ReturnNewTaskVO returnNewTask;
	private List<SavePicVO> images;
	private List<SavePicVO> images2;
	public DocumentsCameraAdapter(ReturnNewTaskVO returnNewTask,int[] pic,String[] PicTypes,Context context){
		this.pic=pic;
		this.PicTypes=PicTypes;
		this.context=context;
		this.returnNewTask = returnNewTask;	
	}
	@Override
	public int getCount() {
		// PicTypes must be at least as long as pic, since instantiateItem indexes it with the same
		// position.
		return pic.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so every existing page is discarded and recreated on
		// notifyDataSetChanged.
		return -2;
	}
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		NewDBhelp db = new NewDBhelp(context);
		// This local list hides the field of the same name, and the third argument "2" selects
		// this adapter's photo category.
		List<SavePicVO> images = db.queryAllPicPath(returnNewTask.getTaskSerialNo(),returnNewTask.getCaseNo(),"2");
		ImageView img2 = new ImageView(container.getContext());
		// The placeholder resource is shown first. A matching photo then issues a second
		// displayImage call for the same view.
		ImageLoader.getInstance().displayImage("drawable://"+ pic[position], img2);
		
		for(int j=0;j<images.size();j++){	
			if((PicTypes[position].equals(images.get(j).getPicType()))){
				ImageLoader.getInstance().displayImage("file://" + images.get(j).getZipPath(),img2);
				img2.setBackgroundColor(Color.BLACK);
				break;
			}
		}
		container.addView(img2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return img2;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);		
	}
	/**
	 * Matches the 1-based position as text against the field list, so position 2 looks for type
	 * "3". The == test compares references only, and equals compares the content.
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
