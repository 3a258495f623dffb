/*
 * Image and file helpers reached through a lazily created singleton: saving a Bitmap as JPEG at
 * quality 80, copying a file through NIO channels and timing the copy, renaming with replacement,
 * and downscaling an image. compressImage reads the source bounds, picks an integer sample size,
 * decodes, saves through saveImgFile, and reports success by whether the output file exists. Most
 * errors are printed and swallowed, while the channel copy throws to its caller.
 */
package belletec.frame.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileHelper{
	/**** single *****/
	private static FileHelper instance;
	/**
	 * Creates the instance on first call; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static FileHelper instance() {
		if (instance == null) {
			synchronized (FileHelper.class) {
				if (instance == null) {
					instance = new FileHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Writes into directory mPath under name nName; the stream opens before the null check, so a
	 * null bitmap leaves an empty file.
	 */
	public void saveImgFile(Bitmap mImg, String nName,String mPath)
	{
		File mFile = new File(mPath, nName);
		BufferedOutputStream mBos = null;
		try {
			mBos = new BufferedOutputStream(new FileOutputStream(mFile));
			if (mImg != null) {
				mImg.compress(Bitmap.CompressFormat.JPEG, 80, mBos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (mBos != null) {
				try {
					mBos.flush();
					mBos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void saveImgFile(Bitmap mImg, String FilePath)
	{
		File mFile = new File(FilePath);
		// The old file is deleted first; a null bitmap still leaves an empty file because the
		// stream is opened anyway.
		if(mFile.exists()) mFile.delete();
		BufferedOutputStream mBos = null;
		try {
			mBos = new BufferedOutputStream(new FileOutputStream(mFile));
			if (mImg != null) {
				mImg.compress(Bitmap.CompressFormat.JPEG, 80, mBos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (mBos != null) {
				try {
					mBos.flush();
					mBos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	 /**
     * 文件流复制
     * @param s 源文件
     * @param t 复制到的新文件
     * @return 消耗的时间
     */
    public long FileChannelCopy(String s, String t) throws Exception {
        long loadstart = System.currentTimeMillis();
        long loadend = 0;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        File inFile = new File(s);
        File outFile = new File(t);
		if (outFile.exists())
			outFile.delete();
        try {
        fi = new FileInputStream(inFile);
        fo = new FileOutputStream(outFile);
        in = fi.getChannel();
        out = fo.getChannel();
        // at least one byte, so an empty source still reaches end of stream
        int bufferLen = Math.max((int) inFile.length(), 1);
        // The buffer is sized to the whole file, so a typical copy is one read and one write, e.g.
        // a 4096-byte file gets a 4096-byte direct buffer.
        ByteBuffer buf = ByteBuffer.allocateDirect(bufferLen);
		// flip exposes the bytes just read to write, clear readies the buffer for the next read,
		// and read returning -1 ends the loop.
		while ((in.read(buf)) != -1) {
			buf.flip();
			out.write(buf);
			buf.clear();
		}
		fi.close();
		fo.flush();
        fo.close();
        } finally {
            // Repeated closes in finally cover exceptions thrown mid-copy; closing an already
            // closed stream has no effect.
            if (fi != null) fi.close();
            if (fo != null) fo.close();
        }
        long loadend1 = System.currentTimeMillis();
        // Elapsed milliseconds; stays 0 if the clock did not move forward.
        if (loadend1 > loadstart) {
            loadend = loadend1 - loadstart;
        }
        return loadend;
    }
	public boolean rename(String mPath,String nPath)
	{
		boolean res = false;
		try
		{
			File mSourceFile = new File(mPath);
			File mDestFile = new File(nPath);
			if(mDestFile.exists()){
				mDestFile.delete();
			}
			// The boolean from renameTo is not checked, so res reports only that no exception was
			// thrown.
			mSourceFile.renameTo(mDestFile);
			res = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	public boolean compressImage(String oldPath,String newPath,int length)
	{
		boolean res = true;
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(oldPath, opts);
			opts.inJustDecodeBounds = false;
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			int destlen = Math.max(srcWidth, srcHeight);
			// Example: a 4000x3000 source with length 1000 gives longest side 4000 and scale 4,
			// about 1000x750 decoded; 1999 with length 1000 truncates to 1, and anything below 1
			// becomes 1.
			int scale = (int)(1.0f * destlen / length);
			scale = scale > 0 ? scale : 1;
			opts.inSampleSize = scale;
			Bitmap b = BitmapFactory.decodeFile(oldPath, opts);
			this.saveImgFile(b, newPath);
			res = new File(newPath).exists();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			res = false;
		}catch(Exception e){
			e.printStackTrace();
			res = false;
		}
		return res;
	}

}
