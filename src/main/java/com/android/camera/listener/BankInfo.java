package com.android.camera.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

public class BankInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String bankname;
    public String bankimg;
    public String bank_code;
    /** 拼音首字母，用于分组排序 */
    private String sortLetters;

    public BankInfo(JSONObject obj) {
        id = StringUtils.nullIfLiteralNull(obj.optString("id"));
        bankname = StringUtils.nullIfLiteralNull(obj.optString("bankname"));
        bankimg = StringUtils.nullIfLiteralNull(obj.optString("bankimg"));
        bank_code = StringUtils.nullIfLiteralNull(obj.optString("bank_code"));
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
