/*
 * Holds fixed server addresses for each data-collection environment and the request paths appended
 * to them. getEnvironment turns the stored nettype setting into an environment name, and
 * getCollectUrl maps that name to the matching network class's message URL.
 */
package cn.com.fenrimex.estar.android.bean;

import cn.com.fenrimex.estar.utils.AndroidHttpServer;

public class CollectUrl {

	public static final String DATA_COLLECTION_SIT_SERVER_IP = "http://203.0.113.10";
	public static final String DATA_COLLECTION_SIT_SERVER_IP_HTTPS = "https://203.0.113.10";

	public static final String DATA_COLLECTION_UAT_SERVER_IP = "http://203.0.113.11";
	public static final String DATA_COLLECTION_UAT_SERVER_IP_HTTPS = "https://203.0.113.11";

	public static final String DATA_COLLECTION_PRE_PRODUCT_SERVER_IP = "http://data-collect.example";
	public static final String DATA_COLLECTION_PRE_PRODUCT_SERVER_IP_HTTPS = "https://data-collect.example";

	public static final String DATA_COLLECTION_PRODUCT_SERVER_IP = "http://data-collect.example";
	public static final String DATA_COLLECTION_PRODUCT_SERVER_IP_HTTPS = "https://data-collect.example";

	public static final String DATA_COLLECTION_FT_SERVER_IP = "http://203.0.113.12:8080";
	public static final String DATA_COLLECTION_FT_SERVER_IP_HTTPS = "https://203.0.113.12:8080";

	
	/**
	 * The tracking-data and re-collection constants share the same upload path; only the
	 * user-action path differs.
	 */
	public static final String cpicSendDebugLogUrl = "/maic/user_behavior/upload.htm";// 埋点数据
	public static final String cpicSendUserActionUrl = "/maic/user_behavior/add.htm";// 行为轨迹上传
	public static final String cpicSendCatchLogUrl = "/maic/user_behavior/upload.htm";// 补采数据
	
	public static final String SIT = "http://data-collect-sit.example";

	// 获取地址

	public static String getCollectUrl(String type) {
		// Matching is exact and case-sensitive: "SIT" and "PRODUCT" each select a source, and any
		// other value, null included, returns null.
		String resultUrl = null;
		if ("SIT".equals(type)) {
			resultUrl = TestNet.getmassageUrl();
		} else if ("PRODUCT".equals(type)) {
			resultUrl = ProductionNet.getmassageUrl();
		}
		return resultUrl;
	}
	
	
	public static String getEnvironment() {
		String environment = null;
		String aString = AndroidHttpServer.getHttpUrls("nettype");
		// nettype: "1" SIT, "2" UAT, "3" 生产
		if ("1".equals(aString)) {
			environment = "SIT";
		}
		else if ("2".equals(aString)) {
			environment = "SIT";
		}
		else if ("3".equals(aString)) {
			environment = "PRODUCT";
		}		
		// Any nettype value other than the listed ones leaves the result null, which getCollectUrl
		// then also maps to null.
		return environment;
	}

}
