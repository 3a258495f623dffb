/*
 * Plain holder for page-header settings: a title, a hidden flag, three request URLs, an unread
 * message count, two share URLs and a message. Each is a String with a getter and setter that
 * store and return the value unchanged, with no validation or conversion. Every field stays null
 * until it is set, so callers must handle null. Flags and counts are kept as text and must be
 * parsed by whoever reads them.
 */
package com.fenrimex.cmp.entity;

public class HeadTitleBean {
	private String isHidden;// 页面隐藏权限
	private String title;// 头部页面标题名称
	private String homeUrl;// 首页的请求接口

	private String centerUrl;// 个人中心的请求接口

	private String messageUrl;// 消息中心的请求接口
	
	/**
	 * The count is held as text, for example "3", so parse it and handle null or non-numeric
	 * values before using it as a number.
	 */
	private String unReadMsgCount;
	
	private String shareWxWebUrl;
	
	private String shareDXUrl;
	
	/**
	 * Free text with no format rule in this class.
	 */
	private String message;

	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getCenterUrl() {
		return centerUrl;
	}

	public void setCenterUrl(String centerUrl) {
		this.centerUrl = centerUrl;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(String unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public String getShareWxWebUrl() {
		return shareWxWebUrl;
	}

	public void setShareWxWebUrl(String shareWxWebUrl) {
		this.shareWxWebUrl = shareWxWebUrl;
	}

	public String getShareDXUrl() {
		return shareDXUrl;
	}

	public void setShareDXUrl(String shareDXUrl) {
		this.shareDXUrl = shareDXUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
