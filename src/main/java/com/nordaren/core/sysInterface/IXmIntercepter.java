package com.nordaren.core.sysInterface;

/**
 * 码流拦截与收流监听接口
 */
public interface IXmIntercepter {

    /**
     * 设置拦截对象后码流不再交给内部解码器，而是交给拦截对象
     */
    void setOnInterceptStream(OnInterceptStream onInterceptStream);

    void setOnGetStreamListener(OnGetStreamListener onGetStreamListener);

    void setOnGetDetailStreamListener(OnGetDetailStreamListener onGetDetailStreamListener);
}
