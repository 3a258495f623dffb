package com.fenrimex.ibeaconshow;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beacon description parsed from JSON. It is Serializable, so field names and types are part of
 * the stored form.
 */
public class ServiceBeacon implements Serializable{
	
	
	/**
	 * Changing this value makes previously serialized beacons fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int rssi;
	/**
	 * 立即推送内容
	 */
	public String immediateMessage; 
	/**
	 * 外出推送内容
	 */
	public String outpushMessag;
	/**
	 * 是否需要获取电量
	 */
	public boolean needAcquireBetteryInfo;
	/**
	 * 进入推送内容
	 */
	public String inpushMessage;
	
	/**
	 * @return the inpushMessage
	 */
	public String getInpushMessage() {
		return inpushMessage;
	}
	
	/**
	 * @param inpushMessage the inpushMessage to set
	 */
	public void setInpushMessage(String inpushMessage) {
		this.inpushMessage = inpushMessage;
	}

	public String udid;
	
	public String uuid;
	public int major;
	public int minor;
	public boolean flag;
	public float distance;
	/**
	 * @return the distance
	 */
	public float getDistance() {
		return distance;
	}
	
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * @return the flag
	 */
	public boolean isFlag() {
		return flag;
	}
	
	/**
	 * @param flag the flag to set
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public int Ycoordinate;
	public int Xcoordinate;
	
	/**
	 * @return the immediateMessage
	 */
	public String getImmediateMessage() {
		return immediateMessage;
	}
	
	/**
	 * @param immediateMessage the immediateMessage to set
	 */
	public void setImmediateMessage(String immediateMessage) {
		this.immediateMessage = immediateMessage;
	}
	
	/**
	 * @return the outpushMessag
	 */
	public String getOutpushMessag() {
		return outpushMessag;
	}
	
	/**
	 * @param outpushMessag the outpushMessag to set
	 */
	public void setOutpushMessag(String outpushMessag) {
		this.outpushMessag = outpushMessag;
	}
	
	/**
	 * @return the needAcquireBetteryInfo
	 */
	public boolean isNeedAcquireBetteryInfo() {
		return needAcquireBetteryInfo;
	}
	
	/**
	 * @param needAcquireBetteryInfo the needAcquireBetteryInfo to set
	 */
	public void setNeedAcquireBetteryInfo(boolean needAcquireBetteryInfo) {
		this.needAcquireBetteryInfo = needAcquireBetteryInfo;
	}
	public String getUdid() {
		return udid;
	}
	
	/**
	 * @param udid the udid to set
	 */
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getUuid() {
		return uuid;
	}
	
	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * @return the ycoordinate
	 */
	
	public int getYcoordinate() {
		return Ycoordinate;
	}
	
	/**
	 * @param ycoordinate the ycoordinate to set
	 */
	public void setYcoordinate(int ycoordinate) {
		Ycoordinate = ycoordinate;
	}
	
	/**
	 * @return the xcoordinate
	 */
	public int getXcoordinate() {
		return Xcoordinate;
	}
	
	/**
	 * @param xcoordinate the xcoordinate to set
	 */
	public void setXcoordinate(int xcoordinate) {
		Xcoordinate = xcoordinate;
	}

	public int getMajor() {
		return major;
	}
	
	/**
	 * @param major the major to set
	 */
	public void setMajor(int major) {
		this.major = major;
	}
	
	/**
	 * @return the minor
	 */
	public int getMinor() {
		return minor;
	}
	
	/**
	 * @param minor the minor to set
	 */
	public void setMinor(int minor) {
		this.minor = minor;
	}
	
	
	
	/**
	 * Parses JSON text. The three message fields default to "" and x, y default to 0 when absent.
	 * The keys major, minor, udid, uuid and needAcquireBatteryInfo are required. Any JSON error,
	 * including unparsable text, yields null rather than a partly filled beacon.
	 */
	public static ServiceBeacon transitionFromString(String jsonObject){
		ServiceBeacon servicBeacon = new ServiceBeacon();
		try{
			JSONObject jsonObj = new JSONObject(jsonObject);
			
			//pushMessage 和 immediateMessage 不一定所有beacon都有
			if(jsonObj.has("immediateMessage")){
				servicBeacon.setImmediateMessage(jsonObj.getString("immediateMessage"));
			}else{
				servicBeacon.setImmediateMessage("");
			}
			if(jsonObj.has("outpushMessage")){
				servicBeacon.setOutpushMessag(jsonObj.getString("outpushMessage"));
			}else{
				servicBeacon.setOutpushMessag("");
			}
			if(jsonObj.has("inpushMessage")){
				servicBeacon.setInpushMessage(jsonObj.getString("inpushMessage"));
			}else{
				servicBeacon.setInpushMessage("");
			}
			if(jsonObj.has("y")){
				servicBeacon.setYcoordinate(jsonObj.getInt("y"));
			}else{
				servicBeacon.setYcoordinate(0);
			}
			if(jsonObj.has("x")){
				servicBeacon.setXcoordinate(jsonObj.getInt("x"));
			}else{
				servicBeacon.setXcoordinate(0);
			}
			
			// A missing or non-numeric required key throws here and ends in the null return.
			servicBeacon.setMajor(jsonObj.getInt("major"));
			servicBeacon.setNeedAcquireBetteryInfo(jsonObj.getBoolean("needAcquireBatteryInfo"));
			servicBeacon.setUdid(jsonObj.getString("udid"));
			// uuid is stored upper-case whatever case the input used.
			servicBeacon.setUuid(jsonObj.getString("uuid").toUpperCase());
			servicBeacon.setMinor(jsonObj.getInt("minor"));
			// flag is true only on beacons produced by a successful parse.
			servicBeacon.setFlag(true);
			return servicBeacon;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Stricter twin of transitionFromString: every key, messages and coordinates included, must
	 * exist, else the result is null. Neither parser sets rssi or distance.
	 */
	public static ServiceBeacon transitionFromJson(JSONObject sbJson){
		ServiceBeacon servicBeacon = new ServiceBeacon();
		try{
			servicBeacon.setImmediateMessage(sbJson.getString("immediateMessage"));
			servicBeacon.setInpushMessage(sbJson.getString("inpushMessage"));
			servicBeacon.setOutpushMessag(sbJson.getString("outpushMessage"));
			servicBeacon.setMajor(sbJson.getInt("major"));
			servicBeacon.setMinor(sbJson.getInt("minor"));
			servicBeacon.setNeedAcquireBetteryInfo(sbJson.getBoolean("needAcquireBatteryInfo"));
			servicBeacon.setUdid(sbJson.getString("udid"));
			servicBeacon.setUuid(sbJson.getString("uuid").toUpperCase());
			servicBeacon.setXcoordinate(sbJson.getInt("x"));
			servicBeacon.setYcoordinate(sbJson.getInt("y"));
			servicBeacon.setFlag(true);
			return servicBeacon;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
}
