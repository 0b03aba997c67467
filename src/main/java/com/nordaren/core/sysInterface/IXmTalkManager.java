package com.nordaren.core.sysInterface;

public interface IXmTalkManager {

    enum TalkState {
        NoOpen, Opening, Opened, Closing
    }

    boolean xmBeginTalk(OnXmBeginTalkListener listener, OnXmTalkVolumListener volumeListener);

    boolean xmEndTalk(OnXmEndTalkListener listener);
}
