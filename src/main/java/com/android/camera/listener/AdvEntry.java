package com.android.camera.listener;

/**
 * 广告数量档位与单价
 */
public class AdvEntry {
    public String advnum;
    public String advprice;

    public void setAdvnum(String advnum) {
        this.advnum = advnum;
    }

    public void setAdvprice(String advprice) {
        this.advprice = advprice;
    }
}
