package com.nordaren.core.model;

/**
 * 配网方式：混合（广播+声波）、仅广播、仅声波
 */
public enum XmLinkType {
    MixLink(0), SmartLink(1), VoiceLink(2);

    public int value;

    XmLinkType(int value) {
        this.value = value;
    }
}
