/*
 * Hook for screens to react when pictures remain not yet uploaded.
 */
package cn.com.fenrimex.estar.android;

interface PicUPLoadCallBack {
	/**
	 * 还有图片未上传，是否回到页面，退出软件，等操作
	 */
	public void noUpLoadPic();
}
