/*
 * Static helpers that HRDHttp's task uses for one shared progress dialog, plus URL and file
 * utilities. startProgressDialog replaces the stored dialog, and stopProgressDialog dismisses it
 * if it is still showing. getImgName keeps the last path segment of a URL, and writeToFile writes
 * a byte array to a path. getHRDframework lazily creates a single instance and does not keep its
 * Context argument.
 */
package com.fenrimex.ibeaconshow;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class HRDUtil {

	private static HRDUtil hrdUtil = null;
	public Context context;
	/**
	 * Only one dialog is tracked; a second start overwrites the reference to the first.
	 */
	private static ProgressDialog mpDialog = null;

	public static HRDUtil getHRDframework(Context c) {
		if (hrdUtil == null) {
			hrdUtil = new HRDUtil();
		}
		return hrdUtil;
	}

	private HRDUtil() {

	}

	public static void startProgressDialog(Context context, String message) {
		mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setIndeterminate(true);
		mpDialog.setCancelable(false);
		// A blank or whitespace-only message leaves the dialog without text, and a null message
		// throws NullPointerException here.
		if (message.toString().trim().length() > 0) {
			mpDialog.setMessage(message);
		}
		mpDialog.show();
	}

	public static void stopProgressDialog() {
		if (mpDialog != null) {
			if (mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		}
	}
	public static String getImgName(String url)
	{
		String[] strArray = url.split("/");
	
	    return strArray[strArray.length-1].replace('/','_');
	}

	public static void writeToFile(byte[] bytes, String savePath) throws Exception {          
	    
		// An empty array writes nothing and doesn't create the file.
		if(!(bytes.length == 0)) {            
	    	    File f = new File(savePath);   
	    	    
	    	    FileOutputStream os = null;              
	    	    try {                 
	    	    if (!f.exists()) {                         
	    	    f.createNewFile();                  
	    	    }   
	    	      
	    	    // FileOutputStream truncates any existing content before writing.
	    	    os = new FileOutputStream(f);                  
	    	    os.write(bytes);
	    	    os.flush();                
	    	    }   
	    	      
	    	    catch (Exception e) {                 
	    	    System.out.println(e);                 
	    	    // Write errors are printed and rethrown to the caller, while errors from close are
	    	    // only printed.
	    	    throw e;              
	    	    }   
	    	      
	    	    finally {                 
	    	    if (os != null) {                     
	    	    try {                          
	    	    os.close();                     
	    	    } catch (Exception e) {                          
	    	   System.out.println(e);                     
	    	   }                 
	    	   }             
	    	 }       
	    	}    
	}
	
}
