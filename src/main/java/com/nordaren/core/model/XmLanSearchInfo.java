/*
 * Bundles the options for a LAN device search: a mode, a listener for results, a target address
 * and MAC, a broadcast address, and an extra address list with its count. Every field is set and
 * read through a plain accessor. No method here runs a search or checks that the fields suit the
 * chosen mode.
 */
package com.nordaren.core.model;

import com.nordaren.core.sysInterface.IXmOnLanSearchDevListener;

public class XmLanSearchInfo {
    private int mode;
    private IXmOnLanSearchDevListener LanSearchCb;
    private String toAddr;
    private String toAddrMac;
    private String broadcastAddr; //广播地址
    private String[] toAddr_ex;     //多地址时  增加参数
    private int toAddr_exSize;//地址数量
		
    //搜索的一些方式
    /**
     * 循环方式，默认使用此方式
     * 设备地址为 192.168.0.100-200
     */
    public static final int LOOP_MODE = 1;
    /**
     * 广播模式，此模式适应于已使用环境下IP未知，且IPC不使用直接广播，使用此方式
     * 192.168.0.255
     *
     * e.g.
     * 如果是IPC热点模式，需要设置 toAddr ，广播地址 toAddr K255, 即 192.168.43.255
     */
    public static final int BROADCAST_MODE = 2;

    /**
     * 直接在udp 广播，此模式依然会循环所有IP地址，然后每个地址发后一个udp 直接回复 广播
     */
    public static final int UDPDIRECT_MODE = 4;

    /**
     * 此方式为只连接AP，然后广播
     * 需要配合SetAddress 203.0.113.1功能
     * 进行使用，不进行地址回收。
     */
    public static final int AP_TCP_MODE = 8;

    public int getMode() {
        return mode;
    }

    /**
     * Stores any int. The mode constants 1, 2, 4 and 8 are distinct single bits, so they can be
     * combined with | and tested with &; for example, LOOP_MODE | BROADCAST_MODE is 3. A new
     * instance has mode 0, which matches no constant.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public IXmOnLanSearchDevListener getLanSearchCb() {
        return LanSearchCb;
    }

    /**
     * Keeps the listener by reference; null is accepted and stored as is.
     */
    public void setLanSearchCb(IXmOnLanSearchDevListener lanSearchCb) {
        LanSearchCb = lanSearchCb;
    }

    public String getToAddr() {
        return toAddr;
    }

    public void setToAddr(String toAddr) {
        this.toAddr = toAddr;
    }

    public String getToAddrMac() {
        return toAddrMac;
    }

    public void setToAddrMac(String toAddrMac) {
        this.toAddrMac = toAddrMac;
    }

    public String getBroadcastAddr() {
        return broadcastAddr;
    }

    public void setBroadcastAddr(String broadcastAddr) {
        this.broadcastAddr = broadcastAddr;
    }

    public String[] getToAddr_ex() {
        return toAddr_ex;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getToAddr_ex.
     */
    public void setToAddr_ex(String[] toAddr_ex) {
        this.toAddr_ex = toAddr_ex;
    }

    public int getToAddr_exSize() {
        return toAddr_exSize;
    }

    /**
     * The count is kept apart from the array, so it can differ from toAddr_ex.length. A new
     * instance has size 0 and a null array.
     */
    public void setToAddr_exSize(int toAddr_exSize) {
        this.toAddr_exSize = toAddr_exSize;
    }


}
