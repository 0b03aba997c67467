/*
 * Holds an app version record built from a JSON object: the description, version string and
 * download link, each read with optString and passed through StringUtils.nullIfLiteralNull.
 */
package com.android.camera.listener;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

public class AppVersion {
    public String clientDesc;
    public String clientVersion;
    public String downUrl;


    public AppVersion(JSONObject obj) {
        clientDesc = StringUtils.nullIfLiteralNull(obj.optString("client_desc"));
        clientVersion = StringUtils.nullIfLiteralNull(obj.optString("client_version"));
        downUrl = StringUtils.nullIfLiteralNull(obj.optString("down_url"));
    }
}
