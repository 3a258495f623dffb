/*
 * Reads package metadata through PackageManager (signature hashes, certificate fingerprints,
 * icons, label, version and launch intents), installs an APK, copies an installed APK to external
 * storage, and loads classes found under a source folder. Each one-argument overload takes the
 * caller's own package name and delegates to the two-argument form. The MD5 and SHA fingerprint
 * methods both parse the certificate through getSignCer, and fingerprintFormat can colon-separate
 * their output. Most lookups swallow failures and return "", 0 or null instead of throwing.
 * getPackageClass and loopAll share the static classResult list, so their calls must not overlap.
 */
package com.selnotro.baselib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.selnotro.security.MD5Coder;
import com.selnotro.security.SHACoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkHelper {
	
	/**
	 * Collects classes found by loopAll. getPackageClass resets it on each call and returns this
	 * same list object, which the next call then clears.
	 */
	private static ArrayList<Class<?>> classResult = null;
	
	
	/***
	 * 安装新的apk程序
	 * @param context 当前调用的上下文
	 * @param filePath 新apk的文件路径
	 */
	public static void installApk(Context context, String filePath){
		Intent intent = IntentHelper.getInstallApk(filePath);
		// Does nothing when the context is null or IntentHelper yields no intent.
		if(intent != null && context != null){
			context.startActivity(intent);
		}
	}
	
	/***
	 * 获取当前应用程序自身包名的签名
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static String getApkSign(Context context) {
		if (context == null) {
			return "";
		}
		String packageName = context.getPackageName();

		return getApkSign(context, packageName);
	}
	
	/**
	 * 获取制定应用程序的签名
	 * @param context 当前调用的上下文
	 * @param packageName 应用程序包名
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getApkSign(Context context, String packageName) {
		if(context != null && !StringHelper.isEmpty(packageName)){
			PackageManager pManager = context.getPackageManager();
			// Scans every installed package instead of querying one by name, so a package that is
			// not installed falls through to the "" return.
			List<PackageInfo> apps = pManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
			Iterator<PackageInfo> iter = apps.iterator();
			while (iter.hasNext()) {
				PackageInfo packageinfo = iter.next();
				String pkgName = packageinfo.packageName;
				if (packageName.equals(pkgName)) {
					Signature[] signatures = packageinfo.signatures;
					// Only the first signature counts; its character form is hashed with MD5.
					return MD5Coder.encryptMD5(signatures[0].toCharsString());
				}
			}
		}
		return "";
	}

	/***
	 * 获取当前应用程序签名文件的数字证书指纹。md5
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static String getKeystoreMD5(Context context) {
		if (context == null) {
			return "";
		}
		String packageName = context.getPackageName();

		return getKeystoreMD5(context, packageName);
	}

	/***
	 * 获取APK程序签名文件的数字证书指纹。md5
	 * @param context 当前调用的上下文
	 * @param packName 需要获取信息的程序的包名
	 * @return
	 */
	public static String getKeystoreMD5(Context context, String packName) {
		String fingerPrint = "";
		try {
			X509Certificate cert = getSignCer(context, packName);
			// If getSignCer returned null, getEncoded throws here and the catch leaves fingerPrint
			// as "".
			fingerPrint = MD5Coder.encryptMD5(cert.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fingerPrint;
	}

	/***
	 * 获取当前应用程序签名文件的数字证书指纹。sha
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static String getKeystoreSHA(Context context) {
		if (context == null) {
			return "";
		}
		String packageName = context.getPackageName();

		return getKeystoreSHA(context, packageName);
	}

	/***
	 * 获取APK程序签名文件的数字证书指纹。sha
	 * @param context 当前调用的上下文
	 * @param packName 需要获取信息的程序的包名
	 * @return
	 */
	public static String getKeystoreSHA(Context context, String packName) {
		String fingerPrint = "";
		try {
			X509Certificate cert = getSignCer(context, packName);
			// Same flow as getKeystoreMD5, but hashed with SHACoder; any failure yields "".
			fingerPrint = SHACoder.encryptSHA(cert.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fingerPrint;
	}

	/***
	 * 指定格式化签名。格式：每两个字符中间用:分隔
	 * @param info 需要格式化的签名信息
	 * @return
	 */
	public static String fingerprintFormat(String info) {
		if (StringHelper.isNotEmpty(info)) {
			StringBuffer localStringBuffer = new StringBuffer();
			for (int i = 0, size = info.length(); i < size; i++) {
				localStringBuffer.append(info.charAt(i));
				// A colon goes after every odd index except the last. Example: "A1B2C3" gives
				// "A1:B2:C3", and the odd-length "ABC" gives "AB:C".
				if (i > 0 && (i % 2) == 1 && (i < info.length() - 1))
					localStringBuffer.append(":");
			}
			return localStringBuffer.toString();
		}
		return "";
	}

	@SuppressWarnings({ "unused", "deprecation" })
	private static X509Certificate getSignCer(Context context, String packName) {
		X509Certificate cer = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
			// Only the first signer is parsed as an X.509 certificate; any failure is logged and
			// null is returned.
			Signature signature = packageInfo.signatures[0];

			// 获取CertificateFactory对象
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			// 用生成指定的证书传递一个InputStream。
			cer = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature
							.toByteArray()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cer;
	}
	
	/***
	 * 备份指定程序的APK安装包
	 * @param packageName 需要备份安装包的包名
	 * @param mContext 当前调用的上下文
	 * @throws IOException
	 */
	public static void backupApp(String packageName, Context mContext) throws IOException {
		if(mContext != null){
			String newFile = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
	
			String oldFile = null;
			try {
				// A missing package or lookup error is rethrown as an IOException carrying the
				// original message.
				oldFile = mContext.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
			
			File in = new File(oldFile);
			// The copy lands in the external storage root as "<packageName>.apk". An existing file
			// is overwritten because FileOutputStream truncates it.
			File out = new File(newFile + packageName + ".apk");
			if(!out.exists()){
				out.createNewFile();
			}
			
			// The nested try/finally blocks close both streams even when the copy throws; data
			// moves in 256 KB chunks until read returns no more bytes.
			FileInputStream fis = new FileInputStream(in);
			try {
				FileOutputStream fos = new FileOutputStream(out);
				try {
					int count = 0;
					byte[] buffer = new byte[256 * 1024];
					while((count = fis.read(buffer)) > 0){
						fos.write(buffer, 0, count);
					}
					
					fos.flush();
				} finally {
					fos.close();
				}
			} finally {
				fis.close();
			}
		}
	}
	
	/***
	 * 获取当前程序应用程序的图标
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static Drawable getCurrentApkIcon(Context context) {
		Drawable drawable = null;
		if(context != null){
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			try {
				// A failed lookup leaves info null, so the method returns a null drawable.
				info = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (Exception e) {
			}
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				drawable = appInfo.loadIcon(pm);
			}
		}
		return drawable;
	}

	/***
	 * 获取指定程序的Apk的图标
	 * @param context 当前调用的上下文
	 * @param apkPath 当前需要获取图标的程序的apk路径
	 * @return
	 */
	public static Drawable getApkIcon(Context context, String apkPath) {
		Drawable drawable = null;
		if(context != null){
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				// Archive info is not tied to an installed package; setting sourceDir lets
				// loadIcon read the icon resource from the file at apkPath.
				appInfo.sourceDir = apkPath;
				drawable = appInfo.loadIcon(pm);
			}
		}
		return drawable;
	}
	
	/***
	 * 获取当前应用程序的名称
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static String getAppName(Context context){
		if(context == null){
			return "";
		}
		
		String packName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		if(pm != null){
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setPackage(packName);
				// Resolves the ACTION_MAIN activity of this package and uses its label. If nothing
				// resolves, the resulting exception is caught and "" is returned.
				ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
				return resolveInfo.loadLabel(pm).toString();
			} catch (Exception e) {
			}
		}
		return "";
	}
	
	/***
	 * 获取当前APP的版本名称
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static String getAppVersionName(Context context){
		if(context == null){
			return "";
		}
		
		String packName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		if(pm != null){
			try {
				PackageInfo info = pm.getPackageInfo(packName, 0);
				return info.versionName;
			} catch (Exception e) {
			}
		}
		return "";
	}
	
	/***
	 * 获取当前APP的版本代码
	 * @param context 当前调用的上下文
	 * @return
	 */
	public static int getAppVersionCode(Context context){
		int rst = 0;
		
		if(context != null){
			String packName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			if(pm != null){
				try {
					PackageInfo info = pm.getPackageInfo(packName, 0);
					// Stays 0 when the context is null or the lookup fails.
					rst = info.versionCode;
				} catch (Exception e) {
				}
			}
		}
		return rst;
	}
	
	/**
	 * Builds an explicit launcher intent for the package's first launcher activity. Returns null
	 * for an empty name, a null context, an unknown package or a package with no launcher
	 * activity.
	 */
	public static Intent getAppByPackageName(Context context, String appPkgName) {
		if (TextUtils.isEmpty(appPkgName)
			|| null == context) {
			return null;
		}
		
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					appPkgName, 0);
			if (packageInfo == null) {
				System.out.println("packageInfo==null");
			} else {
				System.out.println("packageInfo!=null");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return null;
		}

			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageInfo.packageName);
			System.out.println("packageInfo.packageName=" + packageInfo.packageName);
			List<ResolveInfo> resolveInfoList = context.getPackageManager()
					.queryIntentActivities(resolveIntent, 0);
			System.out.println("resolveInfoList.size()=" + resolveInfoList.size());
			if (resolveInfoList.isEmpty()) {
				return null;
			}
			// Only the first match is used, in the order PackageManager returns them.
			ResolveInfo resolveinfo = resolveInfoList.iterator().next();
			if (resolveinfo != null) {
				String packageName = resolveinfo.activityInfo.packageName;
				String className = resolveinfo.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				ComponentName cn = new ComponentName(packageName, className);

				intent.setComponent(cn);
				return intent;
			}
			
		return null;
	}
	
	/**
	 * 根据包名启动app应用程序
	 * @param context
	 * @param appPkgName
	 */
	public static void startAppByPackageName(Context context, String appPkgName) {
		Intent intent = getAppByPackageName(context, appPkgName);
		if(intent != null && context != null){
			context.startActivity(intent);
		}
	}
	
	/**
	 * 遍历一个包下面的类
	 * @param packagePath 程序的包名  例如：com.example.dao
	 * @return 返回类的对象
	 */
	public static ArrayList<Class<?>> getPackageClass(String packagePath){
		// Empties the previously returned list before dropping the reference, so callers holding
		// it see it cleared.
		if(classResult != null){
			classResult.clear();
		}
		classResult = null;
		if(packagePath != null && !packagePath.equals("")){
			// A dotted name such as "com.example.dao" has no backslash and becomes
			// "com/example/dao".
			if(packagePath.lastIndexOf("\\") <= 0){
				packagePath = packagePath.replace('.', '/');
			}
			// Resolves the folder under "src" in the working directory. The result stays null if
			// the folder is missing or holds no files.
			File directory = new File(System.getProperty("user.dir")+ "\\src\\"+ packagePath);
			loopAll(directory , "", packagePath);
		}
		return classResult;
	}
	
	
	private static void loopAll(File files, String packageName, String packagePath){
		if(files != null){
			File[] fs = files.listFiles();
			if(fs != null){
				int len = fs.length;
				for(int fileIndex = 0; fileIndex < len; fileIndex++){
					File file = fs[fileIndex];
					if (file.isDirectory()) {
						loopAll(file, packageName + file.getName()+ ".", packagePath);
					}else{
						// Example: for packagePath "com/example/dao" and file "sub/Bar.java", this
						// gives "com/example/dao.sub.Bar.java". The next two lines turn that into
						// "com.example.dao.sub.Bar".
						String classPath = packagePath + "." + packageName + file.getName();
						MyLogger.getInstance().i("=====loader class Path:=== " + classPath);
						classPath = classPath.replace('/', '.');
						classPath = classPath.substring(0, classPath.lastIndexOf("."));
						Class<?> cls = null;
						try {
							// Files that do not load as classes are skipped silently; the list is
							// still created, so a folder with any file yields a non-null list.
							cls = Thread.currentThread().getContextClassLoader().loadClass(classPath);
						} catch (Exception e) {
						}
						if(classResult == null){
							classResult = new ArrayList<Class<?>>();
						}
						if(cls != null){
							classResult.add(cls);
						}
					}
				}
			}
		}
	}

}
