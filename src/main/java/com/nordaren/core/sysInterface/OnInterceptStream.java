package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmAudioStream;
import com.nordaren.core.model.XmJpgStream;
import com.nordaren.core.model.XmVedioStream;

/**
 * 码流拦截对象
 */
public interface OnInterceptStream {

    /**
     * 是否可以接收音频
     */
    boolean isAudioReady();

    void onInterceptAudioStream(XmAudioStream stream);

    void onInterceptVedioStream(XmVedioStream stream);

    void onInterceptJpgStream(XmJpgStream stream);
}
