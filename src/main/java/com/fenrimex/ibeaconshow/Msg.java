/*
 * Parses a server JSON reply into the result and msg strings and a list of ServiceBeacon objects
 * built by ServiceBeacon.transitionFromJson. A JSONException stops parsing but still returns the
 * partly filled Msg.
 */
package com.fenrimex.ibeaconshow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg {
	/**
	 * Starts empty, so the list is non-null when the reply has no beaconsInfo.
	 */
	private List<ServiceBeacon> BeaconList = new ArrayList<ServiceBeacon>();
	public String result;
	public String beaconsInfo;
	public String msg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getBeaconsInfo() {
		return beaconsInfo;
	}

	public void setBeaconsInfo(String beaconsInfo) {
		this.beaconsInfo = beaconsInfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<ServiceBeacon> getBeaconList() {
		return BeaconList;
	}

	public void setBeaconList(List<ServiceBeacon> beaconList) {
		BeaconList = beaconList;
	}

	public static Msg decodemsg(String jsonStr) {
		Msg msg = new Msg();
		try {
			JSONObject Obj = new JSONObject(jsonStr);

			if (Obj.has("beaconsInfo")) {
				JSONArray jsonListBeacon = new JSONArray(
						Obj.getString("beaconsInfo"));
				List<ServiceBeacon> beaconList = new ArrayList<ServiceBeacon>();
				for (int i = 0; i < jsonListBeacon.length(); i++) {
					JSONObject beaconJson = jsonListBeacon.getJSONObject(i);
					ServiceBeacon serBea = ServiceBeacon
							.transitionFromJson(beaconJson);
					// Entries for which transitionFromJson returns null are dropped, so the list
					// can be shorter than the array.
					if (serBea != null) {
						beaconList.add(serBea);
					}

				}
				msg.setBeaconList(beaconList);
			}

			// The beacons are parsed first, so a missing "result" or "msg" still leaves the list
			// set while those fields stay null.
			msg.setResult(Obj.getString("result"));
			msg.setMsg(Obj.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;

	}
}
