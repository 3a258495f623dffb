/*
 * Static address getters: each method returns a fixed service address after passing it through the
 * statically imported local function, so callers receive local's result rather than the raw
 * string.
 */
package cn.com.fenrimex.estar.android.bean;

import static com.fenrimex.cmp.utils.Coatans.local;

public class DevelopNet extends DataVO {

	public static String getHttpUrl(){
		String aString="";
		aString="http://203.0.113.20/claimsvc/public/newMobileServlet";
		return local(aString);
	}
	
	public static String getMANUrl(){
		String aString="";
		aString="http://203.0.113.21/public-ease-sdk.interface.php";
		
		return local(aString);
	}

	/**应用更新地址**/
	public static String getUpdateUrl(){
		String aString="";
		
		// The address ends with an empty appurl= query parameter.
		aString="http://203.0.113.20/claimsvc/public/appload.html?appurl=";
		return local(aString);
	}
	
	/**银行卡ocr：**/
	public static String getBankCardUrl(){
		String aString="";
		
		// Bank-card and ID-card recognition use the same host on different ports, with identical
		// encoding and crop query options.
		aString="http://203.0.113.22:8556/icr/recognize_bank_card?encoding=utf8&head_portrait=0&crop_image=0";
		return local(aString);
	}
		
	/** 获取身份证证信息url：**/
	public static String getIdCardUrl(){
		String aString="";
		
		aString="http://203.0.113.22:8080/icr/recognize_id_card?encoding=utf8&head_portrait=0&crop_image=0";
		return local(aString);
	}
	
	/** 登录接口：**/
	public static String getLoginUrl(){
		String aString="";
		aString="http://login-ft.example/cmps/access/innerService.do";
		return local(aString);
	}
}
