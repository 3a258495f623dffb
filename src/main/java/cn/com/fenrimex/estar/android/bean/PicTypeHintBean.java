/*
 * Builds the prompt data for one photo category. The constructor picks a quota and two
 * string-array resources by type code, then pairs each hint text with a drawable id as
 * PicSampleHintBean entries. picNum then counts the shots still allowed and is lowered by
 * initPicNum and jianPic; isCamera and isSubmit read it against currentNum and minNum.
 */
package cn.com.fenrimex.estar.android.bean;

import android.content.Context;

import cn.com.fenrimex.estar.utils.LogUtil;
import cn.com.fenrimex.estar.utils.ResoursUtil;

import com.fenrimex.cmp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：照片提示 ， 照片样例图的 实体数据
 */
public class PicTypeHintBean {
	private String hintTitle;
	/**
	 * Shots still allowed; it starts at the type's quota and goes down as pictures are taken, with
	 * no lower bound.
	 */
	private int picNum;
	/**
	 * The type's initial quota, set only in setData; currentNum minus picNum is the number of
	 * pictures taken so far.
	 */
	private int currentNum;
	/**
	 * Minimum number of shots required; only type 3 sets it, to 2, and a nonzero value switches
	 * isSubmit to the minimum rule.
	 */
	private int minNum=0;
	private List<PicSampleHintBean> pshb = new ArrayList<PicSampleHintBean>();

	public boolean isCamera() {
		LogUtil.i("pinNum", "picNum = "+picNum+"----minNum = "+minNum);
		// 判断可拍 数 大于0可拍照 或者 可拍数量 >0
		if (picNum > 0 || 
				(picNum - minNum)>0) {
			// Reached for picNum 1. With picNum 0 and minNum 2, 0 - 2 = -2 fails both tests, so
			// false is returned.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 功能 :：初始化 方法
	 * 
	 * @param picTpe
	 *            ：图片类型
	 * @param context
	 *            ：上下文，可以拿到 资源配置文件下的数组资源数据
	 */

	public PicTypeHintBean(int picTpe, Context context) {
		setData(picTpe, context);

	}
	/**
	 * 功能 ：可以判断是否可以提交
	 * @return 可以提交返回true，否则false;
	 */
	public boolean isSubmit() {
		LogUtil.i("111", "picNum="+picNum+"minNum="+minNum+"---minNum="+minNum);
		// Type 3 example: quota 6, and after two jianPic calls picNum is 4, so 6 - 4 = 2 >= 2
		// gives true. Other types need picNum to reach exactly 0.
		if(minNum != 0){
			return currentNum - picNum >= minNum;
		}
		return picNum == 0;
	}

	public static String getHintTitle(Context context, String picType) {
		String str = "";
		String[] str1 = context.getResources().getStringArray(
				R.array.hintTitle);
		// A non-numeric code, or a number outside the array (for example "0", giving index -1), is
		// caught and the empty string is returned.
		try {
			int i = Integer.parseInt(picType);
			str = str1[i-1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 功能 ：获取相册名称提示
	 * @param context
	 * @return
	 */
	public String getPicRemark(Context context, String picType) {
		String str = "";
		String[] str1 = context.getResources().getStringArray(
				R.array.pic_remark);
		try {
			int i = Integer.parseInt(picType);
			str = str1[i-1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 功能 如果 提示框总数初始化成数据 用于 判断是否显示相机
	 */
	public void initPicNum(int currenntNum) {
		// Subtracts the shots already taken; for example, quota 6 with 2 existing photos leaves 4.
		this.picNum = this.picNum-currenntNum;
	}
	/**
	 * 功能 ,如果可以继续拍摄时，可以减去这个数值
	 * 
	 */
	public void jianPic() {
		this.picNum = this.picNum - 1;
	}

	/**
	 * 功能 ： 把数据初始化到 实体对象里
	 * 
	 */
	// 1-全车照片，2-人车自拍，3-损失部位，4-驾驶证，5-行驶证，6-事故证明
	public void setData(int picTpe, Context context) {
		int hint = 0;
		int hintPic = 0;
		switch (picTpe) {
		case 1:
			hint = R.array.hint_allcarsStr;
			hintPic = R.array.hint_allcarsPic;

			this.setPicNum(1);
			this.currentNum=1;
			break;
		case 2:
			hint = R.array.hint_selfPerson;
			hintPic = R.array.hint_selfPersonPic;
			this.setPicNum(1);
			this.currentNum=1;
			break;
		case 3:
			hint = R.array.hint_lossPart;
			hintPic = R.array.hint_lossPartPic;
			this.setPicNum(6);
			minNum=2;
			this.currentNum = 6;
			break;
		case 4:
			hint = R.array.hint_driverLicense;
			hintPic = R.array.hint_driverLicensePic;
			this.setPicNum(2);
			this.currentNum = 2;
			break;
		case 5:
			hint = R.array.hint_drivingLicense;
			hintPic = R.array.hint_drivingLicensePic;
			this.setPicNum(4);
			this.currentNum = 4;
			break;
		case 6:
			hint = R.array.hint_accident;
			hintPic = R.array.hint_accidentPic;
			this.setPicNum(1);
			this.currentNum = 1;
			break;
		
		}
		String[] hintPicSampleStrs = context.getResources().getStringArray(
				hint);
		String[] hintPicSamples = context.getResources().getStringArray(
				hintPic);
		// Both arrays are indexed together, so the picture array must be at least as long as the
		// hint array. Entries are appended, so calling setData again adds to the existing list.
		for (int i = 0; i < hintPicSampleStrs.length; i++) {
			PicSampleHintBean psh = new PicSampleHintBean();
			psh.setHintStr(hintPicSampleStrs[i]);
			// The picture name is resolved to a drawable id against R.drawable and stored through
			// the int setter.
			psh.setHintPic(ResoursUtil.getResultArrayId(hintPicSamples[i],
					R.drawable.class));
			this.getPshb().add(psh);

		}

	}

	public List<PicSampleHintBean> getPshb() {
		return pshb;
	}

	public void setPshb(List<PicSampleHintBean> pshb) {
		this.pshb = pshb;
	}

	public int getPicNum() {
		return picNum;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	/** 获取相机标题 */
	public static String getPicTypeName(String picType) {
		String result = "";
		if ("1".equals(picType)) {
			result = "全车照片";
		} else if ("2".equals(picType)) {
			result = "人车自拍";
		} else if ("3".equals(picType)) {
			result = "损失部位";
		} else if ("4".equals(picType)) {
			result = "驾驶证";
		} else if ("5".equals(picType)) {
			result = "行驶证";
		} else if ("6".equals(picType)) {
			result = "事故证明";
		}
		return result;
	}

	public class PicSampleHintBean {// 样例图提示
		private String hintStr;
		public String getHintStr() {
			return hintStr;
		}

		public void setHintStr(String hintStr) {
			this.hintStr = hintStr;
		}

		private int hintPic;

		public int getHintPic() {
			return hintPic;
		}

		public void setHintPic(int hintPic) {
			this.hintPic = hintPic;
		}

		/**
		 * This String overload resolves a name through the one-argument getResultArrayId, unlike
		 * setData, which passes R.drawable explicitly.
		 */
		public void setHintPic(String hintPic) {
			this.hintPic = ResoursUtil.getResultArrayId(hintPic);
		}

	}
}
