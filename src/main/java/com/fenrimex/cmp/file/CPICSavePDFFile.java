/*
 * Decodes a base64 string into bytes and writes them as <policyNo>.pdf under the file/ folder of
 * the shared external directory. It then asks the system to open the written file with a PDF
 * viewer. An IOException, including one for a name that resolves outside the folder, is printed to
 * the log and nothing is opened.
 */
package com.fenrimex.cmp.file;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenrimex.cmp.utils.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description: 将base64存储成PDF
 * 
 */
public class CPICSavePDFFile {
	public void parsingBase64(Activity activity, String base64, String policyNo) {
		// The folder comes from PostInfoToFile.SDCARD_PATH, giving "<external root>/ACmpa/file/".
		String path = PostInfoToFile.SDCARD_PATH + "file/";
		File fileDir = new File(path);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		byte[] bytes;
		try {
			// Base 64 解码
			BASE64Decoder decoder = new BASE64Decoder();
			bytes = decoder.decodeBuffer(base64);
			File savefile = new File(fileDir, policyNo + ".pdf");
			// The check uses canonical paths, so a policyNo such as "../x" is refused here before
			// any bytes are written.
			if (!isInsideDir(fileDir, savefile)) {
				throw new IOException("Invalid file name: " + policyNo);
			}
			// 创建FileOutputStream对象
			FileOutputStream out = new FileOutputStream(savefile);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			// This runs only after the stream has closed, so the viewer sees the complete file.
			openPDF(activity, savefile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator stops a sibling folder such as "file2" from passing the prefix
		// test against "file".
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/** 打开PDF文件
	 * @param activity 当前activity
	 * @param pdfFile 要打开的pdf文件
	 */
	public void openPDF(Activity activity,File pdfFile )
	{
		Uri path  = Uri.fromFile(pdfFile);  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setDataAndType(path, "application/pdf");  
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        
        try {  
        	activity.startActivity(intent);  
        }  
        catch (ActivityNotFoundException e) {  
        	// Shown when no installed app handles "application/pdf", instead of letting the
        	// exception escape.
        	MyToast.showText("没有可用的应用程序查看PDF");   
        }  
	}
}
