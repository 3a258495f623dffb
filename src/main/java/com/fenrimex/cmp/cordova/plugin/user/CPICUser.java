/*
 * Bridges JavaScript calls to native user features, dispatching on the action name inside execute.
 * Account actions (login, register, resetPsd, getUserInfo, getIsLogin, phoneIsEqual, getCaptcha)
 * fill a request object with a transaction code and send it on Cordova's thread pool through
 * CnCpicHttp, answering with a result/type object. Message actions keep a table per login name
 * through SqlieUtil, cookie actions keep one file per key through PostInfoToFile, and
 * sNoticeEnable reads or writes a preference. Each execute call replaces mCallbackContext, which
 * onActivityResult later answers.
 */
package com.fenrimex.cmp.cordova.plugin.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenrimex.cmp.entity.PushSysInfo;
import com.fenrimex.cmp.file.PostInfoToFile;
import com.fenrimex.cmp.http.CnCpicHttp;
import com.fenrimex.cmp.utils.L;
import com.fenrimex.cmp.utils.SPUtils;
import com.fenrimex.cmp.utils.SqlieUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPICUser extends CordovaPlugin {

	/**
	 * Static, so every instance shares it; it holds the value most recently read by getCookies.
	 */
	public static String cookie;
	private CordovaInterface m_cordova;
	/**
	 * Overwritten on every execute call, so onActivityResult answers whichever call came last, not
	 * the one that started the activity.
	 */
	private CallbackContext mCallbackContext;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		m_cordova = cordova;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		// Final so the pooled runnable can capture it; only the account actions put fields in it.
		final JSONObject request = new JSONObject();
		String transCode = null;
		mCallbackContext = callbackContext;
		
		//shareTOWeiXinFriendCircle
		if(action.equals("shareTOWeiXinFriendCircle"))
			{	
				L.e("CPICUser", "======shareTOWeiXinFriendCircle========");
				String messageUrl = args.getString(0);
				String otherUrl = args.getString(1);
				String message = args.getString(2);
				
				// The share sheet's link comes from messageUrl; its title and text are the fixed
				// strings set in shareShow.
				shareShow(messageUrl,otherUrl, message);
				
			}
		else if(action.equals("shareTOgift"))
		{	
			L.e("CPICUser", "======shareTOgift========");
			// No callback is sent on this path; an absent argument makes JSONArray.getString throw
			// JSONException out of execute.
			args.getString(0);
			args.getString(1);
			args.getString(2);
			args.getString(3);
		}
		else if(action.equals("goToEstar"))
		{
			String mobile = args.getString(0);
			L.d("CPICUser","======goToEstar===mobile====="+mobile);
			Intent intent = new Intent();
			// setClassName(Context, String) takes the package from the activity, so the named
			// class must be an activity of this app, or startActivity throws
			// ActivityNotFoundException.
			intent.setClassName(
					m_cordova.getActivity(),
					"cn.com.fenrimex.estar.android.activity.CpicClaimActivity");
			intent.putExtra("mobile", mobile);
			m_cordova.getActivity().startActivity(intent);
		}
		else if (action.equals("sNoticeEnable")) {
			String sNoticeEnable = args.getString(0);
			// An empty argument is a query: the stored flag, defaulting to true, is sent back as
			// the text "true" or "false".
			if (sNoticeEnable.equals("")) {
				boolean SPUtils_sNoticeEnable = (Boolean) SPUtils.get(
						m_cordova.getActivity(), "sNoticeEnable", true);
				L.e("zej", "======SPUtils_sNoticeEnable===="
						+ SPUtils_sNoticeEnable);
				mCallbackContext.success(SPUtils_sNoticeEnable + "");
			} else {
				// Only "true" or "false" is stored; any other text changes nothing, and no
				// callback is sent when a value is written.
				if (sNoticeEnable.equals("true")) {
					SPUtils.put(m_cordova.getActivity(), "sNoticeEnable", true);
				} else if (sNoticeEnable.equals("false")) {
					SPUtils.put(m_cordova.getActivity(), "sNoticeEnable", false);
				}
			}
		} 
		else if (action.equals("pushEnable")) {
			
		} else {

			// Every action in this branch also reaches the pooled network request below unless it
			// returns first; only an action that sets a transCode sends it.
			if (action.equals("login")) {
				// Each account action picks its transaction code and copies positional arguments
				// under fixed keys; an index past the end makes JSONArray.get throw JSONException.
				transCode = "T1002";
				request.put("loginName", args.get(0) == null ? "" : args.get(0));
				request.put("loginPassword", args.get(1) == null ? "" : args.get(1));
			}
			else if (action.equals("register")) {
				transCode = "T1001";
				request.put("loginName", args.get(0) == null ? "" : args.get(0));
				request.put("uesrName", args.get(1) == null ? "" : args.get(1));
				request.put("idNumber", args.get(2) == null ? "" : args.get(2));
				request.put("loginPassword", args.get(3) == null ? "" : args.get(3));
				request.put("telphone", args.get(4) == null ? "" : args.get(4));
				request.put("email", args.get(5) == null ? "" : args.get(5));
			}
			else if (action.equals("resetPsd")) {
				transCode = "T1003";
				request.put("loginName", args.get(0) == null ? "" : args.get(0));
				request.put("phone", args.get(1) == null ? "" : args.get(1));
				request.put("loginPassword", args.get(2) == null ? "" : args.get(2));
			}
			else if (action.equals("getUserInfo")) {
				transCode = "T2001";
				request.put("appId", args.get(0) == null ? "" : args.get(0));
				request.put("appSecret", args.get(1) == null ? "" : args.get(1));
				request.put("accessToken", args.get(2) == null ? "" : args.get(2));

			}
			else if (action.equals("getIsLogin")) {
				transCode = "T2002";
				request.put("appId", args.get(0) == null ? "" : args.get(0));
				request.put("appSecret", args.get(1) == null ? "" : args.get(1));
				request.put("accessToken", args.get(2) == null ? "" : args.get(2));
			}
			
			else if (action.equals("phoneIsEqual")) {
				transCode = "T1005";
				request.put("phone", args.get(0) == null ? "" : args.get(0));
				request.put("captcha", args.get(1) == null ? "" : args.get(1));
			}
			else if (action.equals("getCaptcha")) {
				transCode = "T1006";
				request.put("telphone", args.get(0) == null ? "" : args.get(0));
				request.put("smsType", args.get(1) == null ? "" : args.get(1));
			}	
			else if (action.equals("queryNews")) {
				// Rewrites the stored list from the incoming one. For example, stored row id 7
				// marked isRead YES plus incoming ids 7 and 8 leaves rows 7 (isRead kept as YES)
				// and 8 (as received); stored ids absent from the incoming list are dropped.
				String longinName = args.getString(0);
				String newsInfo=args.getString(1);
				L.e("COME IN queryNews newsInfo==="+newsInfo+"，longinName==="+longinName);
				
				Type lt = new TypeToken<List<PushSysInfo>>() {}.getType();
				List<PushSysInfo> news_list=(List<PushSysInfo>) new Gson().fromJson(newsInfo, lt);
				
				SqlieUtil s =new SqlieUtil();
				// openSqlite returning "fail" is treated as the table not existing yet, so every
				// incoming message is inserted as received.
				String suceess=s.openSqlite(m_cordova.getActivity(),longinName);//打开对应表
				L.e("suceess======="+suceess);	
				if(suceess.equals("fail")){ //没有表
					for (int i = 0; i < news_list.size(); i++) {
						L.e(news_list.get(i).toString());
						s.insertInfo(news_list.get(i), m_cordova.getActivity(),longinName);
					}
				}else{
					// Rows are read before deleteInfo runs so that their isRead and isDelete
					// values can be copied onto the incoming messages.
					JSONArray jsonselect= s.selectInfoAll(m_cordova.getActivity(),longinName);//查询出来后删除所有
					L.e("jsonselectdelete========"+jsonselect);
					s.deleteInfo(longinName, m_cordova.getActivity());
					for (int i = 0; i < news_list.size(); i++) {
						PushSysInfo news_js=news_list.get(i);
						// When the read returns null, the incoming flags are kept unchanged.
						if(jsonselect!=null){
							
							for (int j = 0; j < jsonselect.length(); j++) {
								JSONObject news_db=(JSONObject) jsonselect.get(j);
								if(news_db.getString("id").equals(news_js.getId())){
									news_js.setIsRead(news_db.getString("isRead") );
									news_js.setIsDelete(news_db.getString("isDelete"));
									news_list.set(i, news_js);
								}
							}
						}else{L.e("=============数据库查询出错");}
						
						s.insertInfo(news_js, m_cordova.getActivity(), longinName);
					}
					
					
				}
                // The reply is built from the merged list, so it carries the stored read and
                // delete flags.
                JSONArray json_result=new JSONArray();
                for(PushSysInfo info:news_list){
                	json_result.put(info.getJsonObject());
                }
				mCallbackContext.success(json_result);
				
			}
			else if (action.equals("deleteNews")) {
				String longinName = args.getString(0);
				String id=args.getString(1);
				SqlieUtil s =new SqlieUtil();
				// Deletion only sets isDelete to YES on the row with that id; the reply is the
				// text "true" or "false".
				boolean b_delete=s.updateStateDelete(id, longinName, m_cordova.getActivity(), "YES");//删除所选消息
				String result = b_delete?"true":"false";
				mCallbackContext.success(result);
				L.e("deleteNews");
			}
			else if (action.equals("readNews")) {
				String longinName = args.getString(0);
				String id=args.getString(1);
				String s1;
				SqlieUtil s =new SqlieUtil();
				// Sets isRead to YES on the row with that id, answering "true" or "false" in the
				// same way.
				boolean b_read=s.updateStateRead(id, longinName, m_cordova.getActivity(), "YES");//读取所选消息
				s1 = b_read?"true":"false";
				mCallbackContext.success(s1);
				L.e("readNews");
			}
			else if (action.equals("unReadNews")) {
				L.e("come in unReadNews");
				String longinName = args.getString(0);
				String unReadNewsInfo=args.getString(1);
				// Shared YES reply, {"unReadNews":"YES"}, used by every early return below.
				JSONObject jsIsNoYes=new JSONObject();
				jsIsNoYes.put("unReadNews", "YES");
				Type lt = new TypeToken<List<PushSysInfo>>() {}.getType();
				List<PushSysInfo> unReadNews_list=(List<PushSysInfo>) new Gson().fromJson(unReadNewsInfo, lt);
				
				SqlieUtil s =new SqlieUtil();
				String suceess=s.openSqlite(m_cordova.getActivity(),longinName);//打开对应表
				// A missing table stores the incoming list first, so the next call compares
				// against it.
				if(suceess.equals("fail")){
					for (int i = 0; i < unReadNews_list.size(); i++) {
						L.e(unReadNews_list.get(i).toString());
						s.insertInfo(unReadNews_list.get(i), m_cordova.getActivity(),longinName);
					}
					L.e("没有表  回调yes");
					mCallbackContext.success(jsIsNoYes);
					return true;
				}
				
				JSONArray unReadNews= s.selectInfoAll(m_cordova.getActivity(),longinName);
				L.e("----------------unReadNews_list="+unReadNews_list.size()+"---and unReadNews = "+(unReadNews==null?"null":String.valueOf(unReadNews.length())));
				// Answers YES when the table is missing, when a matching stored row is neither
				// read nor deleted, or when an incoming id has no stored row; otherwise NO. With
				// zero stored rows every incoming message counts as new, so the answer is YES.
				boolean haveNewInfo=false;  //界面中没有存储相应消息flag
				//遍历查询出数据库中的消息 	是否比存储到本地的消息多 有多的则证明有新消息
				
				for (int i = 0; i < unReadNews_list.size(); i++) {
					// Example: stored ids 1 (read) and 2 (deleted) with incoming 1 and 2 gives NO;
					// incoming 1 and 3 gives YES, because id 3 reaches the last stored row without
					// a match.
					PushSysInfo unReadNews_js=unReadNews_list.get(i);
					if(unReadNews==null){
						L.e("查出数据库为空 回调yes");
						mCallbackContext.success(jsIsNoYes);
						return true;
					}
					if(unReadNews.length()==0){
						haveNewInfo=true;
						break;
					}
					for (int j = 0; j <unReadNews.length(); j++) {
						JSONObject unReadNews_db=(JSONObject) unReadNews.get(j);
						if(unReadNews_db.getString("id").equals(unReadNews_js.getId())){ 
							
							if(unReadNews_db.getString("isDelete").equals("NO") && unReadNews_db.getString("isRead").equals("NO")){
							//未删未读
								L.e("----------------JSNEWS="+unReadNews_js.toString());
								L.e("----------------unReadNews_db = "+unReadNews_db.toString());
								L.e("查出有未删未读的消息，回调yes");
								mCallbackContext.success(jsIsNoYes);//有未删未读消息
								return true;
							}
						// A matched id stops the scan of stored rows, so a later duplicate id in
						// the table is never examined.
						break;
						}else{
							// Only a miss on the final stored row marks the message as new; the
							// outer loop still goes on, so a later unread match can still answer
							// YES early.
							if(j==unReadNews.length()-1){
								
								haveNewInfo=true;
								break;
							}
						}
						
						}
				}
				if(haveNewInfo){
					L.e("查出有数据库中不存在的消息");
					mCallbackContext.success(jsIsNoYes);//有未库中不存在消息
					return true;
				}else{
					L.e("全部查完  没有发现未读消息  回调no");
					mCallbackContext.success(new JSONObject("{\"unReadNews\": \"NO\"}"));//没有未删未读消息
					return true;
				}
				
			}
			else if(action.equals("saveCookies"))
			{	
				String cookiekey = args.getString(0);
				String cookievalue= args.getString(1);
				try
				{
					// The key becomes a file name, so a key holding a slash or backslash, or one
					// that File.getName would shorten, is refused with error 0 and still counts as
					// handled.
					if (!isPlainFileName(cookiekey + ".txt")) {
						callbackContext.error(0);
						return true;
					}
					PostInfoToFile util=new PostInfoToFile();
					// The value returned by post is not used; success is reported whenever no
					// exception is thrown.
					String isFirst= util.post(m_cordova.getActivity(),cookiekey+".txt",cookievalue);
					if(!isFirst.equals(""))
					{
					}
					callbackContext.success();
				}
				catch (Exception e) {
					callbackContext.error(0);
				}
				
			}
			
			else if(action.equals("getCookies"))
			{	
				String cookiekey = args.getString(0);
				if (!isPlainFileName(cookiekey + ".txt")) {
					callbackContext.error(0);
					return true;
				}
				PostInfoToFile util=new PostInfoToFile();
				// The read value is also kept in the static cookie field before it is sent back.
				cookie =util.getFileValues(cookiekey+".txt",m_cordova.getActivity());
				if(!cookie.equals(""))
				{
					
				}
				L.e(",cookiekey = "+cookiekey+",cookie = " + cookie);
				callbackContext.success(cookie);
				
			}
			
			else if(action.equals("removeCookies"))
			{	
				String cookiekey = args.getString(0);
				try
				{
					if (!isPlainFileName(cookiekey + ".txt")) {
						callbackContext.error(0);
						return true;
					}
					PostInfoToFile util=new PostInfoToFile();
					// Success only when deletefile reports true; a false result or an exception
					// gives error 0.
					boolean cookie = util.deletefile(cookiekey+".txt",m_cordova.getActivity());
					if(cookie)
					{
						callbackContext.success();
					}else
					{
						callbackContext.error(0);
					}
					
				}
				catch (Exception e) {
					callbackContext.error(0);
				}
				
			}
			
			
			else {
				// Returning false makes Cordova report the action as invalid.
				return false;
			}
			// Message and cookie actions have already answered and leave transCode null, so they
			// end here without a network call.
			if (transCode == null) {
				return true;
			}
			// The task sends this call's own transCode and request.
			final String code = transCode;
			// The pool thread calls doInBackground directly and blocks on it; a response is
			// wrapped with type "1", and an exception's message is wrapped with type "0".
			cordova.getThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					try {
						
						CnCpicHttp http = new CnCpicHttp(code, request);
						String result = http.doInBackground("");
						callbackContext.success(makeResultForOptions(result, "1"));
					} catch (Exception e) {
						try {
							callbackContext.error(makeResultForOptions(e.getMessage(), "0"));
						} catch (JSONException e2) {
							// If the error object cannot be built, the callback is never answered.
							return;
						}
						
					}
				}
			}

			);
		}
		// Every action that reaches this point reports itself handled.
		return true;

	}
	
	//分享相关
	//微信
	private void shareShow(String messageUrl,String otherUrl, String message){
		// ShareSDK is initialised on every share; the image path comes from
		// PostInfoToFile.initImagePath.
		Context coo = cordova.getActivity();
		ShareSDK.initSDK(coo);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("太平洋保险");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我这有一款很好用的app，送给你哦!");
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(messageUrl);
		oks.setImagePath(PostInfoToFile.initImagePath(coo));
		oks.setShareContentCustomizeCallback(new OneKeyShareCallback());

		// 启动分享GUI
		oks.show(coo);
	}
	
	
	/**
	 * Type 0 shows an alert whose single button dismisses it, and type 1 shows a long toast; case
	 * 1 falls into default, which only breaks, and any other type shows nothing.
	 */
	private void showMes(String mes,int type)
	{
		switch (type) {
		case 0://提示框
			new AlertDialog.Builder(m_cordova.getActivity())
			.setTitle("提示")
			.setMessage(mes)			
			.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {                                          
				public void onClick(DialogInterface arg0, int arg1) {     
					arg0.dismiss();
				}
			}).show();
			break;
		case 1://Toast
			Toast.makeText(m_cordova.getActivity(), mes, Toast.LENGTH_LONG).show();
		default:
			break;
		}
	}
	
	/**
	 * For example, "a.txt" passes, while "../a.txt" and "a\b.txt" fail because they contain a
	 * separator.
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& new File(name).getName().equals(name);
	}

	/**
	 * Wraps any text, not only a path, under "result" and the code under "type"; ("ok", "1") gives
	 * {"result":"ok","type":"1"}.
	 */
	public static JSONObject makeResultForOptions(String fullpath,String code) throws JSONException {
		JSONObject entry = new JSONObject();
		entry.put("result",fullpath);
		entry.put("type",code);
		return entry;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The branches check resultCode, not requestCode: 220 returns the base64Data extra, and
		// 230 answers "delete" only when the deleteImg extra equals "delete"; a null intent or any
		// other code sends nothing.
		if(resultCode == 220) {
			if(intent != null) {
				String base64Data = (String) intent.getSerializableExtra("base64Data");
				L.d("User","===获取旋转后的====base64Data" + base64Data);
				mCallbackContext.success(base64Data);
 			}
		} else if(resultCode == 230){
 				if(intent != null){
	 				String deleteImg = intent.getStringExtra("deleteImg");
	 				L.d("User","===获取旋转后的====deleteImg======="+deleteImg);
					if(deleteImg.equals("delete")){
						 mCallbackContext.success("delete");
					}
 				}
		}
 		
	}
 

}
