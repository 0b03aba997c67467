/*
 * Fetches server configuration over HTTP, caches it in app-scoped SharedPreferences, and answers
 * bind checks and cached lookups from that cache. updateContext must run first, since it sets the
 * context and country that most other methods read; it schedules a ConfigUpdateTask that calls
 * updateConfig, whose JSON reply saveConfig writes section by section. Hosts are chosen by
 * buildServerUrl, and each request is retried once with the NTP key when the first reply is
 * unusable. Most preference reads and the saveConfig commit share the static lock.
 */
package com.nordaren.core.httpServer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nordaren.util.ByteUtils;
import com.nordaren.util.DeviceInfoHelper;
import com.nordaren.util.HttpUtils;
import com.nordaren.util.JsonUtils;
import com.nordaren.util.SignKeys;
import com.nordaren.util.log.Logger;
import com.nordaren.time.task.TaskExecutor;
import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.model.XmPanoEx;
import com.nordaren.core.sys.DevTypeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConfigManagerImpl implements INetConfigManager {

    /**
     * Static, so it is shared by every instance; it orders the saveConfig commit against the
     * preference reads in the getters and build methods.
     */
    public static final Object lock = new Object();
    private Context context;
    private String countryCode;
    private IXmLogger logger;

    /**
     * Future of the most recently scheduled ConfigUpdateTask; each schedule replaces the
     * reference, and updateContext waits on it when no server code is cached.
     */
    TaskExecutor.TaskFuture updateTask;

    public NetConfigManagerImpl() {
    }


    /**
     * The file name is the fixed prefix plus the app id, so different app ids keep separate
     * caches; context must have been set by updateContext before anything reaches here.
     */
    private SharedPreferences getPrefs(Context context) {
        String spName = "__XM_SDK_SP" + DeviceInfoHelper.getAppId(context);
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    @Override
    public void setLogger(IXmLogger logger) {
        this.logger = logger;
    }


    /**
     * Copies each known section of the reply into one editor and writes them in a single commit; a
     * missing or empty section is skipped, so its earlier cached value stays. The domain goes
     * under a key suffixed with the upper-cased country, e.g. country cn gives
     * __XM_SDK_SERVER_SP__CN, the key getServerCode reads.
     */
    private void saveConfig(String content, String country) {
        SharedPreferences.Editor editor = getPrefs(context).edit();

        JSONArray jsCameraType = JsonUtils.getJsonArray(content, "camera_type");
        if (jsCameraType != null) {
            editor.putString("__XM_SDK_CAMERATYPE_SP", jsCameraType.toString());
        }

        JSONArray jsPanoEx = JsonUtils.getJsonArray(content, "lens_config");
        if (jsPanoEx != null) {
            editor.putString("__XM_SDK_PANOEX_SP", jsPanoEx.toString());
            if (logger != null) logger.log("@saveConfigInSp lens_config:{} ", jsPanoEx.toString());
        }

        JSONArray jsModels = JsonUtils.getJsonArray(content, "func_down_pps");
        if (jsModels != null) {
            editor.putString("__XM_SDK_MODel_SP", jsModels.toString());
            if (logger != null) logger.log("@saveConfigInSp func_down_pps:{} ", jsModels.toString());
        }

        JSONObject jsServerIP = JsonUtils.getJsonObject(content, "server_ip");
        if (jsServerIP != null) {
            editor.putString("__XM_SDK_IP_SP", jsServerIP.toString());
            if (logger != null) logger.log("@saveConfigInSp server_ip:{} ", jsServerIP.toString());
        }

        String serverCode = JsonUtils.getString(content, "domain");
        if (!TextUtils.isEmpty(serverCode)) {
            editor.putString("__XM_SDK_SERVER_SP__" + country.toUpperCase(), serverCode);
            if (logger != null) logger.log("@saveConfigInSp country:{} domain:{} ", country, serverCode);
        }

        String version = JsonUtils.getString(content, "version");
        if (!TextUtils.isEmpty(version)) {
            editor.putString("__XM_SDK_VERSION_SP", version);
            if (logger != null) logger.log("@saveConfigInSp version:{} ", version);
        }

        synchronized (lock) {
            editor.commit();
        }
    }


    /**
     * isNTP selects the NTP key instead of the default key; values are inserted without URL
     * encoding, e.g. mac A1 and prefix P give mac=A1&prefix=P&key= followed by the key.
     */
    public String buildMacParam(String macId, String preString, boolean isNTP) {
        String appkey = isNTP ? SignKeys.getNtpKey() : SignKeys.getKey();
        String paramFormat = "mac=%1$s&prefix=%2$s&key=%3$s";
        String paramString = String.format(paramFormat, macId, preString, appkey);
        return paramString;
    }


    public String buildVersionParam(String country, boolean isNTP) {
        SharedPreferences pref = getPrefs(context);
        String appkey = isNTP ? SignKeys.getNtpKey() : SignKeys.getKey();
        String version;
        synchronized (lock) {
            version = pref.getString("__XM_SDK_VERSION_SP", "");
        }
        if (TextUtils.isEmpty(version)) {
            version = "0.0.0.0";
        }
        String paramFormat = "version=%1$s&code=%2$s&key=%3$s";
        String paramString = String.format(paramFormat, version, country, appkey);
        return paramString;
    }

    /**
     * Fills urlFormat's %1$s with a host: defaults come from the xm.cloud.cn and xm.cloud.en
     * system properties, and a cached server_ip object with webcn and weben overrides both.
     * Country cn uses the CN host and any other country the EN host, and isNtpServer true swaps
     * the two, e.g. country us with isNtpServer true yields the CN host.
     */
    public String buildServerUrl(boolean isNtpServer, String urlFormat, String country) {
        SharedPreferences pref = getPrefs(context);
        String serverCN = System.getProperty("xm.cloud.cn", "203.0.113.1:20443");
        String serverEN = System.getProperty("xm.cloud.en", "203.0.113.2");
        String ipJson;
        synchronized (lock) {
            ipJson = pref.getString("__XM_SDK_IP_SP", "");
        }
        if (!TextUtils.isEmpty(ipJson)) {
            try {
                JSONObject jsonServer = new JSONObject(ipJson);
                serverCN = jsonServer.getString("webcn");
                serverEN = jsonServer.getString("weben");
            } catch (Exception e) {
                // A cached block that fails to parse or lacks a key is reset and cleared so later
                // calls skip it; serverEN needs no reset because the exception always comes before
                // it is assigned.
                serverCN = System.getProperty("xm.cloud.cn", "203.0.113.1:20443");
                try {
                    // Clearing is best effort: an exception from this write is swallowed.
                    pref.edit().putString("__XM_SDK_IP_SP", "").commit();
                } catch (Exception e1) {

                }
            }
        }
        String urlCN;
        String urlEN;
        urlCN = String.format(urlFormat, serverCN);
        urlEN = String.format(urlFormat, serverEN);
        if (country.toLowerCase().equals("cn")) {
            return isNtpServer ? urlEN : urlCN;
        } else {
            return isNtpServer ? urlCN : urlEN;
        }
    }

    /**
     * True only for a non-empty string that parses as a JSON object; a JSON array or plain text
     * gives false.
     */
    public boolean isJsonResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(response);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The CheckAppAuth endpoint answers with a bare word, and only these three words count as a
     * usable reply.
     */
    private boolean isBindResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        return result.equals("unmatched") || result.equals("no_detection") || result.equals("success");
    }

    /**
     * Posts MAC and prefix to CheckAppAuth on the host picked by isNTP for the current country,
     * first with the default key, then with the NTP key if the reply is not a bind word. success
     * and no_detection give true, unmatched false, and an empty or other reply null, which lets
     * checkBind try the other host.
     */
    private Boolean postCheckBind(boolean isNTP, String macId, String prefix) {
        Boolean isBind = null;
        String urlFormat = System.getProperty("xm.cloud.scheme", "https") + "://%1$s/Client/CheckAppAuth";
        String url = buildServerUrl(isNTP, urlFormat, countryCode);
        String param = buildMacParam(macId, prefix, false);
        String content = HttpUtils.postContent(url, param);
        if (!isBindResult(content)) {
            param = buildMacParam(macId, prefix, true);
            content = HttpUtils.postContent(url, param);
        }
        if (!TextUtils.isEmpty(content)) {
            if (logger != null) {
                logger.log("@checkBind url:{} content:{}", url, content);
            }
            Integer result = null;
            if (isBindResult(content)) {
                if (content.equals("unmatched")) {
                    result = 1;
                } else if (content.equals("no_detection")) {
                    result = 2;
                } else if (content.equals("success")) {
                    result = 0;
                }
                // result is always set inside this branch, so isBind is non-null: codes 0 and 2
                // count as bound, 1 does not.
                if (result != null) {
                    isBind = result == 0 || result == 2;
                }
                return isBind;
            }
        }
        return null;
    }

    /**
     * Accepts a JSON reply only when its result field is one of the three bind words; empty input,
     * invalid JSON, a missing result field or any other value gives null.
     */
    private JSONObject parseBindResponse(String response) {
        JSONObject json = null;
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            Logger.logError("CheckBind","@checkBindJumpContent " + response);
            json = new JSONObject(response);
            if (json.getString("result").equals("unmatched") || json.getString("result").equals("no_detection") || json.getString("result").equals("success")) {
                return json;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Same flow as postCheckBind against CheckAppAuthWithJump, but the reply is a JSON object
     * whose result field carries the bind word; a null parse triggers one retry with the NTP key
     * on the same URL, and only result is read.
     */
    private Boolean postCheckBindWithJump(boolean isNTP, String macId, String prefix) {
        Boolean isBind = null;
        String urlFormat = System.getProperty("xm.cloud.scheme", "https") + "://%1$s/Client/CheckAppAuthWithJump";
        String url = buildServerUrl(isNTP, urlFormat, countryCode);
        String param = buildMacParam(macId, prefix, false);
        String content = HttpUtils.postContent(url, param);
        Logger.logError("BindFunc","===postHttpsContent after!!===" + " url:" +
                url + " content:" + content);
        if (null != logger) {
            logger.log("@checkBindWithJump url:{} content:{}", url, content);
        }
        JSONObject resultJson = parseBindResponse(content);
        if (null == resultJson) {
            param = buildMacParam(macId, prefix, true);
            content = HttpUtils.postContent(url, param);
            Logger.logError("BindFunc","===checkBindWithJump ntp postHttpsContent\u3000url "+url+" content:" + content);
            resultJson = parseBindResponse(content);
        }
        if (null != resultJson) {
            String rsCode;
            try {
                rsCode = resultJson.getString("result");
                Integer result = null;

                if (rsCode.equals("unmatched")) {
                    result = 1;
                } else if (rsCode.equals("no_detection")) {
                    result = 2;
                } else if (rsCode.equals("success")) {
                    result = 0;
                }
                if (result != null) {
                    isBind = result == 0 || result == 2;
                }
                return isBind;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public Boolean checkBindWithJump(String macId, String prefix) {
        Boolean result = postCheckBindWithJump(false, macId, prefix);
        return result;
    }

    @Override
    public Boolean checkBind(String macId, String prefix) {
        Boolean result = postCheckBind(false, macId, prefix);
        if (result == null) {
            result = postCheckBind(true, macId, prefix);
        }
        return result;
    }

    /**
     * Posts the cached version and country to Initconfig on the host picked by isNTP, retrying
     * once with the NTP key if the reply is not a JSON object. Returns true only after saving a
     * JSON reply; false leaves the cache unchanged so ConfigUpdateTask can try the other host.
     */
    boolean updateConfig(boolean isNTP, String country) {
        String urlFormat = System.getProperty("xm.cloud.scheme", "https") + "://%1$s/Client/Initconfig";
        String url = buildServerUrl(isNTP, urlFormat, country);
        String param = buildVersionParam(country, false);
        String content = HttpUtils.postContent(url, param);
        if (!isJsonResponse(content)) {
            param = buildVersionParam(country, true);
            content = HttpUtils.postContent(url, param);
        }
        if (!TextUtils.isEmpty(content)) {
            if (logger != null) {
                logger.log("@asyncUpdateConfig url:{} content:{}", url, content);
            }
            if (isJsonResponse(content)) {
                saveConfig(content, country);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the update on TaskExecutor and keeps the future so updateContext can wait for it.
     */
    private void scheduleConfigUpdate(String country) {
        updateTask = TaskExecutor.submit(new ConfigUpdateTask(this, country));
    }

    /**
     * Always swaps the context, but refreshes only when the country is new or changed or no domain
     * is cached for it. Example: a first call with cn finds countryCode null, stores cn, schedules
     * the task and, if CN has no cached domain, blocks until the task ends; a later cn call with a
     * cached domain only swaps the context.
     */
    public void updateContext(Context ctx, String countryCode) {
        context = ctx;
        if (this.countryCode == null || !this.countryCode.equals(countryCode) || TextUtils.isEmpty(getServerCode())) {
            this.countryCode = countryCode;
            scheduleConfigUpdate(this.countryCode);
            if (TextUtils.isEmpty(getServerCode())) {// nothing cached yet: callers read the config right away
                try {
                    // Exceptions from waiting are swallowed, so this can return with the cache
                    // still empty.
                    updateTask.get();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the domain saveConfig cached for the current country, or an empty string;
     * countryCode must already be set by updateContext.
     */
    public String getServerCode() {
        SharedPreferences pref = getPrefs(context);
        String serverCode;
        synchronized (lock) {
            serverCode = pref.getString("__XM_SDK_SERVER_SP__" + countryCode.toUpperCase(), "");
        }
        return serverCode;
    }

    /**
     * Reads the cached server_ip object using the lower-cased country as key; a missing cache,
     * invalid JSON or absent key gives an empty string.
     */
    public String getServerIp(String country) {
        SharedPreferences pref = getPrefs(context);
        String serverIp = "";
        String ipJson;
        synchronized (lock) {
            ipJson = pref.getString("__XM_SDK_IP_SP", "");
        }
        if (!TextUtils.isEmpty(ipJson)) {
            try {
                JSONObject jsonServer = new JSONObject(ipJson);
                serverIp = jsonServer.getString(country.toLowerCase());
            } catch (Exception e) {
            }
        }
        return serverIp;
    }

    /**
     * Flattens the cached func_down_pps array into pairs: entry i puts ar at index 2i and ra at
     * 2i+1, so two entries give four elements. A missing cache, a missing field or a parse error
     * gives null.
     */
    public String[] getDevModels() {
        SharedPreferences pref = getPrefs(context);
        String models;
        synchronized (lock) {
            models = pref.getString("__XM_SDK_MODel_SP", "");
        }
        if (!TextUtils.isEmpty(models)) {
            try {
                JSONArray jsonArray = new JSONArray(models);
                String[] arrays = new String[jsonArray.length() * 2];
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrays[2 * i] = jsonArray.getJSONObject(i).getString("ar");
                    arrays[2 * i + 1] = jsonArray.getJSONObject(i).getString("ra");
                }
                return arrays;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public DevTypeInfo[] getDevTypeMap() {
        SharedPreferences pref = getPrefs(context);
        String devTypeJsonStr;
        synchronized (lock) {
            devTypeJsonStr = pref.getString("__XM_SDK_CAMERATYPE_SP", "");
        }
        Logger.logError("DevModelType","devTypeJsonStr:" + devTypeJsonStr);
        if (!TextUtils.isEmpty(devTypeJsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(devTypeJsonStr);
                DevTypeInfo[] arrays = new DevTypeInfo[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);
                    arrays[i] = new DevTypeInfo(obj.getString("model"),obj.getInt("series"));
                }

                return arrays;
            } catch (Exception e) {

                return null;
            }
        }
        return null;
    }

    @Override
    public XmPanoEx[] getDevPanoEx() {
        SharedPreferences pref = getPrefs(context);
        String models;
        synchronized (lock) {
            models = pref.getString("__XM_SDK_PANOEX_SP", "");
        }

        if (!TextUtils.isEmpty(models)) {
            try {
                JSONArray jsonArray = new JSONArray(models);
                XmPanoEx[] arrays = new XmPanoEx[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);
                    arrays[i] = new XmPanoEx(obj.getLong("PanoTypeEx"), obj.getString("sensor"), obj.getString("lens"),ByteUtils.decodeHex(obj.getString("byte")));
                }

                return arrays;
            } catch (Exception e) {

                return null;
            }
        }
        return null;
    }
}
