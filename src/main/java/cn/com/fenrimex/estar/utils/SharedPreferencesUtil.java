/*
 * Wraps a SharedPreferences file. String values are encoded with Base64Utils on write and decoded
 * on read, while booleans and the image-run flag are stored raw. Read failures are swallowed, and
 * write failures are rethrown as a bare Exception.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public String PREFS_NAME="videoParam";
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	Base64Utils base64Utils=new Base64Utils();
	public SharedPreferencesUtil(Context context){
		// Mode 0 is MODE_PRIVATE; this constructor always opens the file named "config".
		this.sp = context.getSharedPreferences("config" , 0);
		this.editor = sp.edit();
    }
	public SharedPreferencesUtil(Context context,String PREFS_NAME){
		this.sp = context.getSharedPreferences(PREFS_NAME , 0);
		this.editor = sp.edit();
	}
	public void addAttribute(String attributeName , String attributeValue) throws Exception{
		try{
			// commit writes synchronously, so the value is on disk when this returns; the thrown
			// Exception carries no cause.
			editor.putString(attributeName , Base64Utils.encryption(attributeValue));
			editor.commit();
		}catch(Exception e){
			
			throw new Exception();
		}
	}
	
	public void addImageRun(String attributeValue){
		try{
			// Stored without encoding, so it must be read back with getAttribu, not getAttribute.
			editor.putString("isImageRun" , attributeValue);
			editor.commit();
		}catch(Exception e){
		}
	}
	public void addAttribute(String attributeName,boolean attributeValue) throws Exception{
		try{
			// Committed here, like the string values.
			editor.putBoolean(attributeName , attributeValue);
			editor.commit();
		}catch(Exception e){
			throw new Exception();
		}
	}
	public String getAttribute(String attributeName){
		String value = "";
		try{
			// Returns an empty string when decoding throws.
			value = Base64Utils.decryption(sp.getString(attributeName, ""));
		}catch(Exception e){
		}
		return value;
	}
	public String getAttribute(String attributeName , String defaultattributeValue){
		String value = "";
		try{
			// A missing or empty stored value returns the default as given, without decoding;
			// otherwise the stored value is decoded.
			if("".equals(sp.getString(attributeName, "")))
    		    value = sp.getString(attributeName, defaultattributeValue);
    		else
    			value = Base64Utils.decryption(sp.getString(attributeName, defaultattributeValue));
		}catch(Exception e){
			// On failure the default itself is passed through decryption, unlike the plain default
			// returned above.
			value = Base64Utils.decryption(defaultattributeValue);
		}
		return value;
	}
	public String getAttribu(String attributeName , String defaultattributeValue){
		try{
		    // Returns the raw stored string, with no decoding.
		    defaultattributeValue = sp.getString(attributeName, defaultattributeValue);
		}catch(Exception e){
		}
		return defaultattributeValue;
	}
	public boolean getAttributeBoolean(String attributeName){
		boolean value = false;
		try{
			// Returns false for a missing key or when reading fails.
			value = sp.getBoolean(attributeName, false);
		}catch(Exception e){
		}
		return value;
	}
}
