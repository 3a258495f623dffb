/*
 * Checks whether external storage is mounted and whether its available space is at or below a
 * threshold in megabytes, optionally telling the user by toast when storage is absent.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtil {
	/**
	 * 判断SD卡是否存在
	 */
	public static boolean isSdcardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	public static void isSdcardExistsMessage(Context contxt, String mes){
		if(!isSdcardExists()){
			// The toast is shown only when storage is not mounted.
			ToastUtil.TextToast(contxt ,mes, 3000);
		}
	}
	/**
	 * Returns true when free space is low, and false when storage is not mounted.
	 */
	public static boolean comSDCardSize(long longCompSize){
		boolean boolSdcard=false;
		String sDcString=Environment.getExternalStorageState();
		//是否有SD卡
		if(sDcString.equals(Environment.MEDIA_MOUNTED)){
			//获取SD卡目录
			File pathFile=Environment.getExternalStorageDirectory();
			StatFs statfs=new StatFs(pathFile.getPath());
			//获取分区数
			long nTotalBlocks=statfs.getBlockCount();
			//获取每个分区的字节数
			long nBlocSize=statfs.getBlockSize();
			//获取一个可用存储分区的个数
			long nAvailaBlock=statfs.getAvailableBlocks();
			//获取该区可用的空闲分区数
			long nFreeBlock=statfs.getFreeBlocks();
			//SDCard总容量
			long nSdTocalSize=nTotalBlocks*nBlocSize/1024/1024;
			//SDCard可用空间
			long nSdFreeSize=nAvailaBlock*nBlocSize/1024/1024;
			// The division floors to whole MB: 25600 available blocks of 4096 bytes give 100, so a
			// threshold of 100 returns true.
			if(nSdFreeSize<=longCompSize){
				boolSdcard=true;
			}
		}
		 return boolSdcard;
	}
}
