/*
 * Reads a company's id and company_name from a JSON object with optString.
 */
package com.android.camera.listener;

import org.json.JSONObject;

public class Company {
    public String id;
    public String companyName;

    public Company(JSONObject obj) {
        id = obj.optString("id");
        companyName = obj.optString("company_name");
    }
}
