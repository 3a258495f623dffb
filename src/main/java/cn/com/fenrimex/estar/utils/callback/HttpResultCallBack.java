/*
 * Interface for receiving the result of an operation tagged with an int id: data, a failure
 * message, a picture result or a raw string.
 */
package cn.com.fenrimex.estar.utils.callback;

import cn.com.fenrimex.estar.android.bean.DataVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;

public interface HttpResultCallBack {
	
	void onSuccess(int id,DataVO result);
	
	void onFailure(int id,String msg);
	
	void onPicResult(int id,String msg,SavePicVO picVO);
	
	void  onResultStr(int id,String result);
}
