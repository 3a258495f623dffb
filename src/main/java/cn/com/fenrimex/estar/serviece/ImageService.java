/*
 * Runs as an alarm-driven Android service that uploads pending pictures recorded in the local
 * database. onCreate schedules an alarm that restarts the service every 30 seconds. Each onStart
 * rebuilds the preference and database helpers and starts one background pass, but only when the
 * network is up and the case's "g" preference is "2". The pass reads rows with picState '0' and
 * uploads each file through AndroidHttpServer. On a response code of "1", updateImageDB marks the
 * row uploaded and posts the uploaded count for the current case on EventBus, while upload
 * progress is kept in public fields that bound clients reach through the binder.
 */
package cn.com.fenrimex.estar.serviece;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.com.fenrimex.estar.android.bean.Event;
import cn.com.fenrimex.estar.android.bean.RequestVO;
import cn.com.fenrimex.estar.android.bean.SavePicVO;
import cn.com.fenrimex.estar.commom.NewDBhelp;
import cn.com.fenrimex.estar.utils.AndroidHttpServer;
import cn.com.fenrimex.estar.utils.Base64Utils;
import cn.com.fenrimex.estar.utils.FileUtils;
import cn.com.fenrimex.estar.utils.NetWorkUtil;
import cn.com.fenrimex.estar.utils.SDCardUtil;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/*
 * 定时器调用此service,用于更新数据
 * */
public class ImageService extends Service {
	/**
	 * Case keys shared by onStart, the upload thread and updateImageDB; each of them reloads them
	 * from preferences or intent extras before use.
	 */
	private String taskSerialNo;
	private String caseNo;
	private NewDBhelp dbHelp = null;
	private SharedPreferencesUtil spu = null;
	AlarmManager alarmManager = null;
	private PendingIntent pendingIntent;
	ImageUpdateThread imageUpdateThread;
	/** 图是上传的类型 **/
	private String picType;
	/**
	 * Uploads left in the current pass: the pending row count at the start of a pass, or -1 when
	 * there are none so the zero check in updateImage cannot fire.
	 */
	private int uploadNum;
	private static boolean isBusy = false;
	/**
	 * Alarm interval in seconds; notifyService multiplies it by 1000, so restarts come every 30000
	 * ms.
	 */
	private final int pertime = 30;
	/**
	 * Byte counts of the upload in progress, written by the AndroidHttpServer progress callback
	 * and read by clients bound through mBinder.
	 */
	public long totalSize;
	public long currentSize;
	private FileUtils fileUtils = new FileUtils();
	/**
	 * One upload pass over every picture row still at picState '0'.
	 */
	class ImageUpdateThread extends Thread {
		@Override
		public void run() {
			boolean sdcardExists = SDCardUtil.isSdcardExists();
			try {
				if (sdcardExists) {
					List<SavePicVO> imageNameList = new ArrayList<SavePicVO>();
					taskSerialNo = spu.getAttribute("taskSerialNo");
					caseNo = spu.getAttribute("caseNo");
					imageNameList = dbHelp.queryByWhere("picState = '0'");
					if (imageNameList.size() <= 0){
						uploadNum = -1;
					}else{
                        // Example: 3 pending rows set this to 3, and the third upload attempt
                        // brings it to 0 and sends the broadcast.
                        uploadNum = imageNameList.size();
                    }
					int i = imageNameList.size();
					for (int j = 0; j < i; j++) {
						String imagePath = imageNameList.get(j).getPicPath();
						if (SDCardUtil.isSdcardExists()) {
							try {
								File newFle = new File(imagePath);// zip文件
								// File.length() is 0 for both a missing and an empty file; either
								// way the file is deleted and the row marked uploaded, so it is
								// not retried.
								if (newFle.length() > 0) {
									if (newFle.exists()) {
										updateImage(
                                                imageNameList.get(j),
                                                (imagePath), (imagePath));
									} else {
										updateImageDB(imageNameList.get(j)
												.getPicPath());
										uploadNum--;
									}
								} else {
									newFle.delete();
									updateImageDB(imageNameList.get(j)
											.getPicPath());
									uploadNum--;
								}
							} catch (Exception e) {
								// An exception on one file is logged and the loop goes on with the
								// next.
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public ImageService() {
		// An unstarted thread is created here so updateImage() can call isAlive() before any pass
		// has run.
		mBinder = new mBinder();
        imageUpdateThread= new ImageUpdateThread();
	}

	@Override
	public void onCreate() {
		// The alarm is scheduled once per service instance, when the system creates it; later
		// alarm deliveries only reach onStart.
		notifyService();
	}
	/**
	 * 图片压缩上传
	 * */
	private void updateImage() {
		// A Thread cannot be restarted, so each pass gets a new one; while a pass is still running
		// this does nothing, which keeps passes from overlapping.
		if(!imageUpdateThread.isAlive()){
            imageUpdateThread = new ImageUpdateThread();
			imageUpdateThread.start();
		}
	}

	/**
	 * 组装上传图片的请求，图片数据取自压缩文件
	 * @param ip 请求的方法名
	 * @param savePicVO
	 * @return
	 */
	public RequestVO sendDataVO(String ip, SavePicVO savePicVO) {
		RequestVO sendRequestData = new RequestVO();
		// Loads the whole zip file into memory and stores it on the given savePicVO, so the
		// caller's object is changed too.
		savePicVO.setPicData(FileUtils.File2byte(savePicVO.getZipPath()));// 上传图片

		sendRequestData.setSendData(savePicVO);
		sendRequestData.setFunctionName(ip);
		return sendRequestData;
	}

	public void cc() {
		ImageUpdateThread imageUpdateThread = new ImageUpdateThread();
		try {
			imageUpdateThread.wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Synchronized on the service, so uploads run one at a time. A failed upload or a code other
	 * than "1" leaves the row at picState '0' for a later pass, and every exception is swallowed.
	 */
	private synchronized void updateImage(final SavePicVO savePicVO,
			 String filepaths,  String strDigest) throws Exception{
		try{
            String sendData = new Gson().toJson(savePicVO);
            boolean b = "7".equals(savePicVO.getPicType());
            AndroidHttpServer ahs = new AndroidHttpServer(ImageService.this);

            ahs.setUploadP(new AndroidHttpServer.UploadProgres(){

                @Override
                public void progress(long totalSize, long currentSize) {
                    ImageService.this.totalSize = totalSize;
                    ImageService.this.currentSize = currentSize;
                }
            });
            String result = ahs.upLoadPic(savePicVO);
            // This drops on every attempt, success or not, so the broadcast at zero marks the end
            // of the pass, not full success.
            uploadNum--;
            if (uploadNum == 0) {
                Intent picuploadInitent = new Intent(ImageService.this,
                        ConnectionChangeReceiver.class);
                ImageService.this.sendBroadcast(picuploadInitent);
            }


            // A body that cannot be decoded is returned as is before JSON parsing.
            result = Base64Utils.decryption(result);
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if (json.getString("code").equals("1")) {// 返回为1认为更新成功，为0认为更新失败，更新数据库
                    updateImageDB(savePicVO.getZipPath());
                }
            }
        }catch(Exception e){

        }

	}

	/**
	 * Marks the row uploaded by matching zipPicPath against the Base64Utils.encryption of picPath,
	 * so that column holds paths in encoded form. Case keys fall back to the row's own
	 * taskSerialno and caseNo when the preferences are empty.
	 */
	public void updateImageDB(String picPath) {
		ContentValues values = new ContentValues();
		values.put("picState", "1");
		dbHelp.update("tb_image", values, "zipPicPath = '"
				+ Base64Utils.encryption(picPath) + "'");
		taskSerialNo = spu.getAttribute("taskSerialNo");
		caseNo = spu.getAttribute("caseNo");
		if (taskSerialNo == null || "".equals(taskSerialNo)) {
			taskSerialNo = dbHelp.querywhere(picPath, "taskSerialno");
		}
		if (caseNo == null || "".equals(caseNo))
			caseNo = dbHelp.querywhere(picPath, "caseNo");
		// 理赔资料
		if (Integer.parseInt(spu.getAttribute("panduan")) == 4) {
			// 资料缺失为0的总张数
			List<SavePicVO> biaoqianList = new ArrayList<>();
			biaoqianList = dbHelp.queryByWheres("picState = '0'");
			// 已上次的张数
			List<SavePicVO> imageNameList = dbHelp
					.queryByWheres("taskSerialno = '"
							+ taskSerialNo
							+ "' and caseNo = '"
							+ caseNo
							+ "' and picState = '1' and optType = '1'and taskStatus = '4'");
			// Subscribers receive the count of uploaded rows for this case with optType '1' and
			// taskStatus '4'.
			EventBus.getDefault().post(new Event(imageNameList.size()));
		}

		// Each branch reparses "panduan"; a missing or non-numeric value throws
		// NumberFormatException after the row is already marked.
		if (Integer.parseInt(spu.getAttribute("panduan")) == 3) {
			List<SavePicVO> imageNameList = dbHelp.queryByWhere("taskSerialno = '"
					+ taskSerialNo
					+ "' and caseNo = '"
					+ caseNo
					+ "' and picState = '1' and optType = '2'");
			EventBus.getDefault().post(new Event(imageNameList.size()));
			// When "pics_lenth" equals the count, for example "5" against 5 rows, the case's "yhk"
			// and "sfz" entries are cleared, each in its own try so one failure does not skip the
			// other.
			if (spu.getAttribute("pics_lenth").equals( imageNameList.size() + "")) {
				try {
					spu.addAttribute(caseNo + "yhk", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					spu.addAttribute(caseNo + "sfz", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 理赔资料
		if (Integer.parseInt(spu.getAttribute("panduan")) == 1) {
			List<SavePicVO> imageNameList = dbHelp.queryByWhere("taskSerialno = '"
					+ taskSerialNo
					+ "' and caseNo = '"
					+ caseNo
					+ "' and picState = '1' and optType = '1'");
			EventBus.getDefault().post(new Event(imageNameList.size()));
		}

	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// spu and dbHelp are created here, not in onCreate, so the thread and updateImageDB depend
		// on onStart having run.
		spu = new SharedPreferencesUtil(ImageService.this);
		dbHelp = new NewDBhelp(ImageService.this);
        caseNo = spu.getAttribute("caseNo", "");
        // The key is built from the preference caseNo before the intent extra replaces it; for
        // caseNo "A1" it is "A1g".
        String g = spu.getAttribute(caseNo + "g", "");
		if (intent != null) {
			taskSerialNo = intent.getStringExtra("taskSerialNo");
			caseNo = intent.getStringExtra("caseNo");
			if (NetWorkUtil.isNetworkAvailable(ImageService.this)) {
				//无网络状态不上传
				if(g=="2" || "2".equals(g))
				updateImage();
			}
		}
	}

	private synchronized void notifyService() {
		// 用于存储设置时间的对象
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());// 设置定时时间为系统当前时间
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);// 小时
		int mMinute = calendar.get(Calendar.MINUTE);// 分钟

		// Hour and minute are written back and seconds and milliseconds zeroed, giving the start
		// of the current minute: 14:05:37.250 becomes 14:05:00.000.
		calendar.setTimeInMillis(System.currentTimeMillis());// 重新设置定时器时间
		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.MINUTE, mMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(ImageService.this, ImageService.class);
		// The PendingIntent targets this service, so each alarm calls onStart again.
		pendingIntent = PendingIntent.getService(ImageService.this, 0, intent,
				0);
		// Null on the first call of a new instance, so nothing is cancelled then.
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
		// 得到AlarmManager实例
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);
		// AlarmManager replaces an alarm set with the same PendingIntent, so this one, first due
		// 30 s from now and then every 30 s, supersedes the alarm set just above.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + pertime * 1000, pertime * 1000,
				pendingIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private mBinder mBinder;

	/**
	 * Returned from onBind so a bound client can reach the service and read totalSize and
	 * currentSize.
	 */
	public class mBinder extends Binder {
		public ImageService getServiceInstense() {
			return ImageService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
