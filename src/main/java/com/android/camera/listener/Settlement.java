/*
 * Holds one settlement row as text: data takes add_time, status takes settle_status and money
 * takes pay, each via optString.
 */
package com.android.camera.listener;

import java.io.Serializable;

import org.json.JSONObject;

public class Settlement implements Serializable {

	private static final long serialVersionUID = 1L;
	public String data;
	public String status;
	public String money;

	public Settlement(JSONObject obj) {
		data = obj.optString("add_time");
		status = obj.optString("settle_status");
		money = obj.optString("pay");
	}

}
