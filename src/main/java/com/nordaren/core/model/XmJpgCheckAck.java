/*
 * Holds the result of a JPG check: a pass flag, a security type, a security version and a
 * decryption error code, each stored and returned unchanged by its accessors.
 */
package com.nordaren.core.model;

public class XmJpgCheckAck {
    /**
     * A new instance's securityType is 0, the same value as NoEncrypt, until setSecurityType runs;
     * the setter accepts any int, not just 0 to 2.
     */
    public final static int NoEncrypt = 0;
    public final static int Encrypted = 1;
    public final static int Decrypted = 2;
    private boolean checkRet;
    private int securityType;
    private int securityVersion;
    private int decriptErrCode;

    public boolean isCheckRet() {
        return checkRet;
    }

    public void setCheckRet(boolean checkRet) {
        this.checkRet = checkRet;
    }

    public int getSecurityType() {
        return securityType;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public int getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(int securityVersion) {
        this.securityVersion = securityVersion;
    }

    public int getDecriptErrCode() {
        return decriptErrCode;
    }

    public void setDecriptErrCode(int decriptErrCode) {
        this.decriptErrCode = decriptErrCode;
    }


}
