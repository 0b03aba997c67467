/*
 * Holds one consultation message read from a JSON object and is Serializable with a fixed
 * serialVersionUID.
 */
package com.android.camera.listener;

import java.io.Serializable;

import com.android.camera.util.TextUtil;

import org.json.JSONObject;

public class ConsultMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String customer_tel;
	public String msg;
	public String addTime;
	public String consult_reply;
	public String title;
	public String talker;
	public String type;
	public String reply_time;
	public String mc_reply;
    public String status;

	public ConsultMessage(JSONObject obj) {
		id = obj.optString("id");
		customer_tel = obj.optString("customer_tel");
		msg = obj.optString("msg");
		// When msg is empty by TextUtil.isEmpty, as with a missing key since optString then
		// returns an empty string, the text is taken from consult_msg, so either key fills the
		// same field.
		if (TextUtil.isEmpty(msg)) {
			msg = obj.optString("consult_msg");
		}
		addTime = obj.optString("add_time");
		consult_reply = obj.optString("consult_reply");
		title = obj.optString("title");
		talker = obj.optString("talker");
		type = obj.optString("type");
		reply_time = obj.optString("reply_time");
		mc_reply = obj.optString("mc_reply");
		status = obj.optString("status");
	}

}
