/*
 * Looks up Android resource ids by field name through reflection, fetches strings by id, and reads
 * values from a classpath config bundle. Lookup failures return 0 or null rather than throwing.
 */
package cn.com.fenrimex.estar.utils;

import android.content.Context;

import com.fenrimex.cmp.R;

import java.lang.reflect.Field;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResoursUtil {
	/**
	 * 通过资源名称获取资源id
	 * @param drawName
	 */
	public static int getResultArrayId(String drawName) {
		int resultId = 0;
		try {
			Field field = R.array.class.getField(drawName);
			// getInt on a static field ignores the instance passed in; any failure in the lookup
			// leaves 0.
			resultId = field.getInt(new R.drawable());
		} catch (Exception e) {
		}
		return resultId;
	}
	/**
	 * 返回资源文件id
	 * @param resourceKey 资源名称
	 * @param resource 对应的资源类
	 */
	public static int getResultArrayId(String resourceKey,Class<?> resource){
		int resultId = 0;
		try {
			Field field = resource.getField(resourceKey);
			resultId = field.getInt(new R.drawable());
		} catch (Exception e) {
		}
		return resultId;
	}
	
	public static String getString(Context context,int id){
		return context.getResources().getString(id);
	}
	/**
	 * 取config.properties资源（不是字符串收藏夹）文件中配置的相对文件
	 * @param con 关键词（config.properties中查找）
	 * @return 取得的资源通过trim处理
	 */
	public static String getConfig(String con) {
		String resource = null;
		try {
			// Loads config.properties from the classpath. A missing file or key throws
			// MissingResourceException, and null is returned.
			ResourceBundle rb = ResourceBundle.getBundle("config");
			resource = rb.getString(con).trim();
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		return resource;
	}
	
}
