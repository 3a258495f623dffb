/*
 * Works out file paths for a transfer and builds zip archives. handler returns a pair of {full
 * path, file name}. For the zip MIME type it returns a new archive under FileUtils.ZIPFILEPATH,
 * named from the current time in milliseconds, and creates that folder if needed. doZip turns the
 * source into a folder, gathers the comma-separated names that exist there as regular files, and
 * writes them into one archive through zipFiles.
 */
package com.fenrimex.cmp.cordova.plugin.filetransfer;

import com.fenrimex.cmp.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MFileZipHandler {
	public static String[] handler(String source, String fileName,
								   String mimeType) {
		String[] paths = null;
		if (isZip(mimeType)) {
			String zipFileName = String.valueOf(System.currentTimeMillis()) + ".zip";
			String zipSource = FileUtils.ZIPFILEPATH + zipFileName;
			File zipDir = new File(FileUtils.ZIPFILEPATH);
			if(!zipDir.exists()){
				zipDir.mkdirs();
			}
			paths = new String[] { zipSource, zipFileName };
		} else {
			// No separator is inserted, so source "/a/b/" with "c.pdf" gives "/a/b/c.pdf", while
			// "/a/b" would give "/a/bc.pdf".
			if(!source.endsWith(fileName)){
				source += fileName;
			}
			paths = new String[] { source, fileName };
		}
		return paths;
	}
	private static String getSourceDir(String source){

		String nSource = source;
		if(source.startsWith("file://")){
			nSource = source.substring(7);
		}
		File f = new File(nSource);
		if(f.exists()){
			if(f.isDirectory()){
				nSource = f.getPath();
			}else{
				nSource = f.getParent();
			}
		}else{
			f.mkdirs();
		}
		return nSource + File.separator;
	}
	public static boolean isZip(String mimeType){
		if(mimeType.equals("application/zip")){
			return true;
		}
		return false;
	}
	public static File doZip(String source,String fileName,String zipFilePath){
		String nSource = getSourceDir(source);
		// With "a.txt,,b.txt" the empty piece is skipped; names that are missing or are folders
		// are dropped without notice.
		String[] names = fileName.split(",");
		List<File> srcfile = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			if (!names[i].equals("")) {
				File file = new File(nSource, names[i]);
				if (file.exists() && file.isFile()) {
					srcfile.add(file);
				}
			}
		}
		return zipFiles(srcfile, zipFilePath);
	}
	private static File zipFiles(List<File> srcfile, String zipPath) {
		File zipfile = new File(zipPath);
		byte[] buf = new byte[1024];
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipfile));
			for (int i = 0; i < srcfile.size(); i++) {
				File tempFile = srcfile.get(i);
				if (tempFile == null) {
					continue;
				}
				FileInputStream in = new FileInputStream(tempFile);
				try {
				// Entries use only the base name, so the archive is flat.
				out.putNextEntry(new ZipEntry(tempFile.getName()));
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
		}finally{
			try {
				if(null!=out){
					out.close();
				}
			} catch (IOException e) {
			}
		}
		// The File is returned in every case, including after an exception was caught above.
		return zipfile;
	}
}
