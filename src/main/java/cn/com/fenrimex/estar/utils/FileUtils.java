/*
 * Builds and creates the app's folders under the external storage root, makes picture and video
 * file names from the task and the clock, moves byte arrays to and from files, and saves or
 * reloads picture records as XML. Each path getter creates its folder on demand and returns it
 * with a trailing slash, so callers can append a file name directly. savePicsXML and readXml share
 * the folder from getPicListDataP and the same element names, so readXml reads back what
 * savePicsXML writes.
 */
package cn.com.fenrimex.estar.utils;

import android.os.Environment;
import android.util.Log;

import cn.com.fenrimex.estar.android.bean.ReturnNewTaskVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FileUtils {
	public static final String COMPKEY="P1016";
	/**
	 * Read once per instance when the object is built; every path below starts from this root.
	 */
	private String SDCARD = Environment.getExternalStorageDirectory()
			.toString();
	private String comp="estar";

	public String getSdRootPath() {
		return SDCARD + "/";
	}

	/**
	 * mkdir creates only the last folder, so each getter below creates the comp folder first and
	 * its subfolder second; a failed create is ignored.
	 */
	public void createDir(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	// 获取图片路径
	public String getImageDataPath() {
		createDir(SDCARD + "/"+comp);
		createDir(SDCARD + "/"+comp+"/image");
		return SDCARD +"/"+comp+ "/image" + "/";
	}

	// 获取图片压缩路径
	public String getImageDataZipPath() {
		createDir(SDCARD + "/"+comp);
		createDir(SDCARD + "/"+comp + "/zipimage");
		return SDCARD +"/"+comp+ "/zipimage" + "/";
	}
	
	// 获取图片临时路径
	public String getImageTempPath() {
		createDir(SDCARD + "/"+comp);
		createDir(SDCARD + "/"+comp +  "/temp");
		return SDCARD+"/"+comp +"/temp" + "/";
	}

	// 获取日志信息路径
	public String getLogUtilFilePath() {
		createDir(SDCARD + "/"+comp);
		createDir(SDCARD + "/"+comp +  "/LogUtils");
		return SDCARD+"/"+comp +"/LogUtils" + "/";
	}

	// 获取视频数据路径
	public String getVideoPath() {
		createDir(SDCARD + "/"+comp);
		createDir(SDCARD + "/"+comp +  "/video");
		return SDCARD+"/"+comp +"/video" + "/";
	}

	// 获取图片名
	public String getPicName(ReturnNewTaskVO returnNewTask,String picType) {

		// With a null task the name is just "A.jpg".
		String result = "A";
		if (returnNewTask != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("ddHHmmssSSS");
			result += "_";
			result+=picType;
			// Example: picType "ren" and caseNo "AB12345678" keep the last six characters, giving
			// "A_ren_345678_" plus day, hour, minute, second and millisecond, then ".jpg"; a
			// caseNo of six characters or fewer is appended right after picType with no
			// underscore.
			if(returnNewTask.getCaseNo().length()>6){
				result += "_"+ returnNewTask.getCaseNo().substring(returnNewTask.getCaseNo().length()-6);
			}else{
				result +=returnNewTask.getCaseNo();
			}
			result += "_"+ dateFormat.format(new Date());
		}
		result += ".jpg";

		return result;
	}
	
	/**
	 * Maps the codes "1" to "7" to short type tags, with "6" and "7" both giving "shi"; any other
	 * input, null included, gives an empty string.
	 */
	public String getPicTypeByName(String str){
		String s="";
		if("1".equals(str)){
			s="quan";
		}else if("2".equals(str)){
			s="ren";
		}else if("3".equals(str)){
			s="sun";
		}else if("4".equals(str)){
			s="jia";
		}else if("5".equals(str)){
			s="xing";
		}else if("6".equals(str)){
			s="shi";
		}else if("7".equals(str)){
			s="shi";
		}
		return s;
	}

	// 获取视频名
	public String getVideoName(ReturnNewTaskVO returnNewTask) {

		// The name is "Android" plus the time as yyyyMMddHHmmss plus ".mp4"; the task argument is
		// not read, so two calls in the same second give the same name.
		String result = "Android";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		result += dateFormat.format(new Date());
		result += ".mp4";

		return result;
	}

	// 读取
	public static byte[] File2byte(String filePath) {
		// Stays null if the file cannot be opened or read, so callers must check for null.
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies in 1024-byte chunks; n can be smaller than the buffer, so only the first n
			// bytes of each read are written.
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			// ByteArrayOutputStream keeps its data after close, so reading it here still works.
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	// 生成
	public static void byte2File(byte[] buf, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			File dir = new File(filePath);
			// mkdirs creates every missing parent, unlike createDir.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// An existing file with this name is overwritten; errors are only printed, so the
			// caller gets no sign of failure.
			file = new File(filePath + File.separator + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream flushes it and also closes fos, so the later close of
			// fos has no further effect.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	public static File getFileFromBytes(byte[] b,String outPutFile){  
        BufferedOutputStream stream = null;  
        File file = null;  
        try {  
            // No parent folders are created here, so the folder of outPutFile must already exist.
            file = new File(outPutFile);
            FileOutputStream fstream = new FileOutputStream(file);  
            stream = new BufferedOutputStream(fstream);  
            stream.write(b);  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            if (stream != null) {  
                try {  
                    stream.close();  
                } catch (IOException e1) {  
                    e1.printStackTrace();  
                }  
            }  
        }  
        // Returns the File even when writing failed; it is null only if building the File itself
        // threw.
        return file;
    }  

	/**
	 * 保存图片信息XML文件
	 */
	public void savePicsXML(String name, List<SavePicVO> psls) {
		StringBuffer sb = new StringBuffer();
		Field[] fields;
		for (int i = 0; i < psls.size(); i++) {
			// Every declared field of the record, private ones included, becomes a child element
			// named after the field; null fields are left out, and each record is wrapped in a
			// PicSupplyList element with no outer root.
			fields = psls.get(i).getClass().getDeclaredFields();
			sb.append("<PicSupplyList>");
			for (int j = 0; j < fields.length; j++) {
				Field field = fields[j];
				field.setAccessible(true);
				try {
					Object value = field.get(psls.get(i));
					if (value != null) {
						sb.append("<" + field.getName() + ">" + escapeXml(String.valueOf(value)) + "</" + field.getName() + ">\n");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sb.append("</PicSupplyList>");
		}

		FileOutputStream fileOut = null;
		// name is joined to the xmlData folder and replaces any existing file; write errors are
		// only printed.
		String filePath = getPicListDataP() + name;
		Log.i("111", sb.toString());
		try {
			fileOut = new FileOutputStream(filePath);
			fileOut.write(sb.toString().getBytes());
			fileOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * & is replaced first, so the & characters in the entities added for < and > are not escaped a
	 * second time.
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 读取XML文件
	 */
	public List<SavePicVO> readXml(String fileName) {
		// Returns an empty list when the file is missing, and keeps the records already read if
		// parsing fails partway.
		List<SavePicVO> pisSupplyLists = new ArrayList<SavePicVO>();
		SavePicVO psl = null;
		FileInputStream fis = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			fis = new FileInputStream(getPicListDataP() + fileName);
			parser.setInput(fis, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Each PicSupplyList tag starts a new record; the child tags after it fill
					// that record through its setters, and unknown tags are skipped.
					if ("PicSupplyList".equals(nodeName)) {
						psl = new SavePicVO();
					} else if ("caseNo".equals(nodeName)) {
						psl.setCaseNo(parser.nextText());
					} else if ("taskSerialNo".equals(nodeName)) {
						psl.setTaskSerialNo(parser.nextText());
					} else if ("taskStatus".equals(nodeName)) {
						psl.setTaskStatus(parser.nextText());
					} else if ("taskType".equals(nodeName)) {
						psl.setTaskType(parser.nextText());
					} else if ("picType".equals(nodeName)) {
						psl.setPicType(parser.nextText());
					} else if ("picPath".equals(nodeName)) {
						psl.setPicPath(parser.nextText());
					} else if ("phoneTime".equals(nodeName)) {
						psl.setPhoneTime(parser.nextText());
					} else if ("zipPath".equals(nodeName)) {
						psl.setZipPath(parser.nextText());
					} else if ("picState".equals(nodeName)) {
						psl.setPicState(parser.nextText());
					} else if ("addCmHintStr".equals(nodeName)) {
						psl.setAddCmHintStr(parser.nextText());
					} else if ("urlStr".equals(nodeName)) {
						psl.setUrlStr(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("PicSupplyList".equals(nodeName)) {
						// A record joins the list only when its closing tag is reached.
						pisSupplyLists.add(psl);
					}
					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return pisSupplyLists;
	}

	/**
	 * Shared folder for the XML files written by savePicsXML and read by readXml.
	 */
	public String getPicListDataP() {
		createDir(SDCARD + "/"+comp);
		createDir(SDCARD + "/"+comp +  "/xmlData");
		return SDCARD+"/"+comp +"/xmlData" + "/";
	}

	public void deleteXmlData(String fileName) {
		if (fileName != null) {
			// fileName is used as a full path and is not joined with getPicListDataP; a failed
			// delete is ignored.
			File file = new File(fileName);
			file.delete();
		}
	}
}
