/*
 * Shows a ShareSDK one-key share dialog covering SMS, WeChat friends, WeChat Moments and Sina
 * Weibo. Each showOnekeyShare overload first calls initShareSDK, then puts a default title and
 * text on an OnekeyShare. A customize callback then overwrites the share parameters for each
 * platform by name, and oks.show opens the dialog. When the user picks a target, the callback
 * fills that platform's parameters from values captured when the method was called. Platforms the
 * callback does not match keep the defaults set on oks.
 */
package belletec.libraries.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * 
* @ClassName: LibShareSDK 
* @Description: ShareSDK分享帮助类库 
* 以九宫格的形式集成了短信、微信朋友圈、微信好友、新浪微博的分享功能
*
 */
public class LibShareSDK {

	/**
	 * 初始化分享SDK并设置连接、读取超时，必须在做分享操作之前调用
	 * @param context
	 */
	public static void initShareSDK(final Context context) {
		// Every overload calls this before building the dialog, so callers do not need an earlier
		// call of their own.
		ShareSDK.initSDK(context);
		// Both timeouts are 20000 ms, which is 20 seconds.
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
	}
	
	/**
	 * 以九宫格的形式显示所有的类型的
	 * @param context
	 * @param title为分享时的标题
	 * @param content为分享的内容
	 * @param imgPath为分享的图片路径
	 */
	public static void  showOnekeyShare(Context context,final String title,String content,String imgPath){
		initShareSDK(context);
		// Final copies let the anonymous callback capture the arguments; title is already final.
		final String message = content;
		final String imagePath = imgPath;
		
		//分享的内容
        OnekeyShare oks = new OnekeyShare();
        //以对话框形式显示
        oks.setDialogMode();
        //是否直接分享
		oks.setSilent(false);
		//设置标题
		oks.setTitle(title);
		//设置内容
		oks.setText(content);
		// This runs once for the platform the user picks, after show has opened the dialog, not
		// while the method is running.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
			public void onShare(Platform platform,Platform.ShareParams paramsToShare){
				// Calling equals on the constant means a null platform name matches no branch.
				if("Wechat".equals(platform.getName())){
					// WeChat friends get the captured text and image path; this branch does not
					// set the title.
					paramsToShare.setShareType(2);
					paramsToShare.setText(message);
					paramsToShare.setImagePath(imagePath);
				}else if("WechatMoments".equals(platform.getName())){
					paramsToShare.setShareType(2);
					paramsToShare.setText(message);
					// Of the branches here, only Moments also sets the title explicitly.
					paramsToShare.setTitle(title);
					paramsToShare.setImagePath(imagePath);
				}else if ("ShortMessage".equals(platform.getName())) {
					// SMS gets the text only, with no image.
					paramsToShare.setShareType(1);
					paramsToShare.setText(message);
	            }
				// This is a separate if rather than an else-if, but the names differ, so at most
				// one block runs for a platform.
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setShareType(2);
					paramsToShare.setText(message);
					paramsToShare.setImagePath(imagePath);
	            }
			}
		});
		// 启动分享GUI
		oks.show(context);
	}
	
	/**
	 * 以九宫格的形式显示所有的类型的，微信分享的缩略图为应用图标
	 * @param context
	 * @param messageUrl,短信中附带的链接
	 * @param otherUrl,应用连接
	 * @param title，标题
	 * @param message,内容
	 * @param content,微信分享的描述
	 */
	public static void  showOnekeyShare(Context context,final String messageUrl,final String otherUrl,final String title,final String message,final String content){
		// Same flow as the first overload, except WeChat shares a link card whose thumbnail is the
		// app icon.
		initShareSDK(context);
		
        OnekeyShare oks = new OnekeyShare();
        //以对话框形式显示
        oks.setDialogMode();
        //是否直接分享
        oks.setSilent(false);
        //设置标题
        oks.setTitle(title);
        //设置内容
        oks.setText(message + otherUrl);
		// The icon is decoded once, before the dialog opens, and the same bitmap is reused by both
		// WeChat branches.
		final Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(),context.getApplicationContext().getApplicationInfo().icon);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
			public void onShare(Platform platform,Platform.ShareParams paramsToShare){
				if("Wechat".equals(platform.getName())){
					//微信好友分享明细
					paramsToShare.setTitle(title);
					paramsToShare.setImageData(bitmap);
					// otherUrl serves as both the image URL and the link, next to the bitmap
					// thumbnail.
					paramsToShare.setImageUrl(otherUrl);
					paramsToShare.setText(content);
					paramsToShare.setUrl(otherUrl);
					paramsToShare.setShareType(4);
				}else if("WechatMoments".equals(platform.getName())){
					//微信朋友圈明细
					paramsToShare.setTitle(title + content);
					paramsToShare.setImageData(bitmap);
					paramsToShare.setImageUrl(otherUrl);
					paramsToShare.setUrl(otherUrl);
					// Moments sets no text, and its title joins title and content: "A" and "B"
					// give "AB".
					paramsToShare.setShareType(4);
				}else if ("ShortMessage".equals(platform.getName())) {
					// SMS swaps the link: with message "Hi ", the default text "Hi " + otherUrl
					// becomes "Hi " + messageUrl.
					paramsToShare.setText(message + messageUrl);
	            }
			}
		});
		// 启动分享GUI
		oks.show(context);
	}
	
	/**
	 * 以九宫格的形式显示所有的类型的，微信分享的缩略图为指定的图片资源
	 * @param context
	 * @param messageUrl,短信中附带的链接
	 * @param otherUrl,应用连接
	 * @param title，标题
	 * @param message,内容
	 * @param content,微信分享的描述
	 * @param imageResourceId,缩略图资源id
	 */
	public static void  showOnekeyShare(Context context,final String messageUrl,final String otherUrl,final String title,final String message,final String content,final int imageResourceId ){
		// Same as the icon overload, but the thumbnail comes from the given resource id.
		initShareSDK(context);
		
        OnekeyShare oks = new OnekeyShare();
        //以对话框形式显示
        oks.setDialogMode();
        //是否直接分享
        oks.setSilent(false);
        //设置标题
        oks.setTitle(title);
        //设置内容
        oks.setText(message + otherUrl);
		// BitmapFactory yields null when the resource cannot be decoded, and that null is then
		// passed as the image data.
		final Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), imageResourceId);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
			public void onShare(Platform platform,Platform.ShareParams paramsToShare){
				if("Wechat".equals(platform.getName())){
					//微信好友分享明细
					paramsToShare.setTitle(title);
					paramsToShare.setImageData(bitmap);
					paramsToShare.setImageUrl(otherUrl);
					paramsToShare.setText(content);
					paramsToShare.setUrl(otherUrl);
					paramsToShare.setShareType(4);
				}else if("WechatMoments".equals(platform.getName())){
					//微信朋友圈明细
					paramsToShare.setTitle(content);
					paramsToShare.setImageData(bitmap);
					paramsToShare.setImageUrl(otherUrl);
					paramsToShare.setUrl(otherUrl);
					paramsToShare.setShareType(4);
				}else if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(message + messageUrl);
	            }
			}
		});
		// 启动分享GUI
		oks.show(context);
	}
}
