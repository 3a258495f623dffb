/*
 * Reversibly encodes strings by adding 10 to each byte of their default-charset form and
 * Base64-encoding the result, and decodes by reversing both steps.
 */
package cn.com.fenrimex.estar.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

public class Base64Utils {

	/*
	 * 加密
	 */
	public static String encryption(String shuju) {
		// A null argument throws NullPointerException here, outside the try. Example: "A" (0x41)
		// becomes 0x4B, encoded as "Sw==".
		String shuju2 = new String(shuju);
	    try {
	    	byte[] bt = shuju2.getBytes();
			for(int i=0; i<bt.length; i++){
				bt[i] += 10;
			}

			BASE64Encoder base64en = new BASE64Encoder();// 加密
			shuju2 = base64en.encode(bt);	    	
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
	    return shuju2;
	}
     
    /* 
     * 解密 
     */
	public static String decryption(String shuju) {
		 String shuju2 = new String(shuju);
		
	    try {
	    	BASE64Decoder base64de = new BASE64Decoder();// 解密
	    	byte[] bt;
			bt = base64de.decodeBuffer(shuju2);
			for(int i=0; i<bt.length; i++){
				// Byte arithmetic wraps, so 127, shifted to -119 by encryption, returns to 127.
				bt[i] -= 10;
			}
			shuju2 = new String(bt);
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
		// If decoding fails, the input is returned unchanged.
		return shuju2;
	}
	
}
