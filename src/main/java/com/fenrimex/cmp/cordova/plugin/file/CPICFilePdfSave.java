/*
 * Saves, opens and checks PDF files named after a policy id, kept in the "file/" folder under
 * PostInfoToFile.SDCARD_PATH. Every action builds the path with pdfFile and first checks it with
 * isInsidePdfDir. A path that resolves outside that folder gets the error "invalid policyId", yet
 * execute still returns true because the action was recognised.
 */
package com.fenrimex.cmp.cordova.plugin.file;

import com.fenrimex.cmp.file.CPICSavePDFFile;
import com.fenrimex.cmp.file.PostInfoToFile;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CPICFilePdfSave extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
		boolean isExit=true;
		if(action.equals("savePDF")){
			String policyId = args.getString(0);
			String base64 = args.getString(1);
			// For example a policyId of "../x" resolves outside the folder and is rejected here.
			if (!isInsidePdfDir(pdfFile(policyId))) {
				callbackContext.error("invalid policyId");
				return isExit;
			}
			CPICSavePDFFile cSavePDFFile = new CPICSavePDFFile();
			cSavePDFFile.parsingBase64(cordova.getActivity(), base64, policyId);
		} else if(action.equals("openPDF")){
			String policyId = args.getString(0);
			File file = pdfFile(policyId);
			if (!isInsidePdfDir(file)) {
				callbackContext.error("invalid policyId");
				return isExit;
			}
			CPICSavePDFFile cSavePDFFile = new CPICSavePDFFile();
			cSavePDFFile.openPDF(cordova.getActivity(),file);
		} else if (action.equals("queryPDF")){
			String policyId = args.getString(0);
			File file = pdfFile(policyId);
			if (!isInsidePdfDir(file)) {
				callbackContext.error("invalid policyId");
				return isExit;
			}
			boolean isFile = file.exists();
			if(isFile){
				// The reply is the string "1" when the file exists and "0" when it does not.
				callbackContext.success("1");
			}else{
				callbackContext.success("0");
			}
		} else {
			isExit=false;
		}
        return isExit;
	}

	private static File pdfFile(String policyId) {
		return new File(PostInfoToFile.SDCARD_PATH + "file/" + policyId + ".pdf");
	}

	private static boolean isInsidePdfDir(File file) {
		try {
			// Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling
			// such as "file2/" from passing the prefix test, and an IOException counts as outside.
			String base = new File(PostInfoToFile.SDCARD_PATH + "file/").getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
