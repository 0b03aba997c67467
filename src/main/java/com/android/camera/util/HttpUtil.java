package com.android.camera.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 封装提交请求
 * 
 *
 */
public class HttpUtil {
    /** Backend base URL, from the setting "backend.url" (read on each call; a local backend may set it at run time). */
    public static String base() {
        return System.getProperty("backend.url", "https://api.service.example/");
    }
    /** A full URL as written, or on the host of the setting "backend.url" (path kept) when that is set. */
    public static String url(String url) {
        String b = System.getProperty("backend.url");
        return b == null ? url : b + url.replaceFirst("^https?://[^/]+/", "");
    }
    public static JSONObject post(String url, Map<String, String> rawParams) throws IOException,JSONException {
        url=base()+url;
        Logger.error("url",url);
        Logger.error("rawParams",rawParams.toString());
        StringBuffer params = new StringBuffer(); // 存储封装好的请求体信息
        for (String key : rawParams.keySet()) {
            if (params.length() != 0)
                params.append("&");
            if (TextUtil.isEmpty(rawParams.get(key))) {
                params.append(key).append("=").append("");
            } else {
                params.append(key).append("=").append(URLEncoder.encode(rawParams.get(key), "utf-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length",String.valueOf(params.length()));
        OutputStream os = conn.getOutputStream();
        os.write(params.toString().getBytes());
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            String response = readStream(is);
            Logger.error("----", response);
            is.close();
            JSONObject res = new JSONObject(response);
            return res;
        } else {
            return null;
        }
    }
    private static String readStream(InputStream is) throws IOException {
        String result = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (null != is) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        }
        result = outputStream.toString();
        return result;
    }
    public static JSONObject get(String url)throws IOException,JSONException {
        HttpURLConnection urlcon=null;
        try { // percent-encode non-ASCII as Android's stack does (the JVM's sends it raw), keeping the escapes already there
            urlcon=(HttpURLConnection)new URL(new URI(url).toASCIIString()).openConnection();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        urlcon.setRequestMethod("GET");
        urlcon.setConnectTimeout(30 * 1000);
        urlcon.setReadTimeout(30 * 1000);
        if(urlcon.getResponseCode()==200){
            InputStream is=urlcon.getInputStream();
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer result= new StringBuffer();
            String line;
            while ((line =buffer.readLine())!=null){
                result.append(line);
            }
            buffer.close();
            is.close();
            Log.e("tag",result.toString());
            if (urlcon!=null){
                urlcon.disconnect();
            }
             JSONObject data=new JSONObject(result.toString());
            return data;
        }
        if (urlcon!=null){
            urlcon.disconnect();
        }
        return null;
    }

}
