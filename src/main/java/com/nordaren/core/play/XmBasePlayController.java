/*
 * Routes stream data from the shared play core to one of two targets: a DecoderController bound to
 * a GL view, or a caller-supplied OnInterceptStream fed through the inner StreamCallback.
 * attachDisplayView chooses between them: with no interceptor set it builds or reuses the decoder,
 * registers the view's render target and hands the decoder to the play core; otherwise it installs
 * StreamCallback, which repackages raw packets into audio, video and JPEG objects. The decoder
 * reports detail-stream progress and stream rate back to this object, which forwards them to the
 * listeners stored here. Subclasses supply password handling through applyPassword.
 */
package com.nordaren.core.play;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordaren.core.model.XmAudioStream;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmJpgStream;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.model.XmVedioStream;
import com.nordaren.core.sys.BaseSysObject;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sys.XmSystemImpl;
import com.nordaren.core.sysInterface.INordaRenStreamCalculator;
import com.nordaren.core.sysInterface.IXmIntercepter;
import com.nordaren.core.sysInterface.IXmPlayerCtrl;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnGetDetailStreamListener;
import com.nordaren.core.sysInterface.OnGetStreamListener;
import com.nordaren.core.sysInterface.OnInterceptStream;
import com.nordaren.core.sysInterface.OnJpgDecodedListener;
import com.nordaren.core.sysInterface.OnStreamRateListener;
import com.nordaren.core.view.decoderView.DecoderController;
import com.nordaren.core.view.decoderView.DecoderHost;
import com.nordaren.core.view.decoderView.IXmGlView;
import com.nordaren.core.view.decoderView.common.DecoderStreamCallback;
import com.nordaren.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class XmBasePlayController extends BaseSysObject implements
        INordaRenStreamCalculator, IXmIntercepter, IXmPlayerCtrl,
        OnGetDetailStreamListener, OnJpgDecodedListener, OnStreamRateListener {

    private long mSourceHandle = 0;
    /**
     * Null until attachDisplayView runs with a view and no interceptor, and set back to null by
     * detachDisplayView; the audio methods return false while it is null.
     */
    DecoderController mediaDecoder;
    /**
     * When non-null, attachDisplayView sends play core data to StreamCallback instead of the
     * decoder.
     */
    private OnInterceptStream interceptStream;
    private OnGetStreamListener getStreamListener;
    private OnGetDetailStreamListener detailStreamListener;
    protected IXmSystem system = XmSystem.getInstance();
    /**
     * Created on the first attach made while an interceptor is set, then reused by later attaches.
     */
    private DecoderStreamCallback streamCallback = null;
    /**
     * Plain ArrayList with no locking; the same listener can be added more than once.
     */
    private List<OnStreamRateListener> rateListeners = new ArrayList<>();
    protected String ownerAccount;

    /**
     * Releases only when system is non-null; the cast assumes system is an XmSystemImpl.
     */
    protected  void releaseSystem(){
        XmSystemImpl _sys = (XmSystemImpl) system;
        if (_sys != null) _sys.release();
    }

    @Override
    public void onGetDetailStream(int total, int count) {
        if (detailStreamListener != null) {
            detailStreamListener.onGetDetailStream(total, count);
        }
    }

    @Override
    public void onGetStream(){
        if (getStreamListener != null)  getStreamListener.onGetStream();
        if (detailStreamListener != null) detailStreamListener.onGetStream();
    }



    @Override
    public void setOnGetStreamListener(OnGetStreamListener onGetStreamListener) {
        if (mediaDecoder != null) mediaDecoder.setDetailStreamListener(this);
        this.getStreamListener = onGetStreamListener;

    }

    @Override
    public void setOnGetDetailStreamListener(OnGetDetailStreamListener onGetDetailStreamListener) {
        if (mediaDecoder != null) mediaDecoder.setDetailStreamListener(this);
        this.detailStreamListener = onGetDetailStreamListener;
    }

    @Override
    public void onJpgDecoded(Bitmap bmp) {

    }


    /**
     * Used only while an interceptor is set; turns each XmPlayStreamInfo into a model object
     * chosen by its streamType.
     */
    private class StreamCallback implements DecoderStreamCallback {
        @Override
        public boolean onPlayStreamCallback(XmSysDataDef.XmPlayStreamInfo xmPlayStreamInfo) {
            // Holds the untrimmed array; it is not read again in this method.
            byte[] tmpBuff = xmPlayStreamInfo.buff;

            // 按buffersize截取一份数据副本
            if (xmPlayStreamInfo.buffersize > 0) {
                // The copy is made only when there is no byteBuffer and buff is non-null, so
                // buff.length below equals buffersize; for example, a 4096-byte buff with
                // buffersize 1200 becomes a 1200-byte array. A buffersize of zero or less leaves
                // buff at its original length.
                if (xmPlayStreamInfo.byteBuffer == null) {
                    if (xmPlayStreamInfo.buff != null) {
                        byte[] buffer = new byte[xmPlayStreamInfo.buffersize];
                        System.arraycopy(xmPlayStreamInfo.buff, 0, buffer, 0, xmPlayStreamInfo.buffersize);
                        xmPlayStreamInfo.buff = buffer;
                    }
                }
            }

            // Packets with encryptType 1 never reach the interceptor, but the callback still
            // returns true.
            if (xmPlayStreamInfo.encryptType == 1) {
                return true;
            } else {
                if (interceptStream == null) {
                    return true;
                } else {
                    // Each known streamType becomes one object: 3 becomes audio type 1, 2 becomes
                    // audio type 3, 0 becomes video type 1, 1 becomes video type 2, and 8 becomes
                    // a JPEG. Any other streamType is dropped without a call to the interceptor.
                    if (xmPlayStreamInfo.streamType == 3) {//pcm
                        XmAudioStream xmAudioStream = new XmAudioStream(1, xmPlayStreamInfo.buff, 0, xmPlayStreamInfo.buff.length);
                        interceptStream.onInterceptAudioStream(xmAudioStream);
                    } else if (xmPlayStreamInfo.streamType == 2) {//ULAW
                        Logger.log("onIntercept", "===========G711Type===== " + xmPlayStreamInfo.buffersize);
                        XmAudioStream xmAudioStream = new XmAudioStream(3, xmPlayStreamInfo.buff, 0, xmPlayStreamInfo.buff.length);
                        interceptStream.onInterceptAudioStream(xmAudioStream);
                    } else if (xmPlayStreamInfo.streamType == 0) { //h264I
                        XmVedioStream xmVedioStream = new XmVedioStream(1, xmPlayStreamInfo.buff, 0, xmPlayStreamInfo.buff.length);
                        xmVedioStream.setmCenterX(xmPlayStreamInfo.mCenterX);
                        xmVedioStream.setmCenterY(xmPlayStreamInfo.mCenterY);
                        xmVedioStream.setmRadius(xmPlayStreamInfo.mRadius);
                        xmVedioStream.setmTilt(xmPlayStreamInfo.mTilt);
                        // Only the type 0 path copies PPS and SPS into the video object.
                        xmVedioStream.setmPPSBuffer(xmPlayStreamInfo.pps);
                        xmVedioStream.setmSPSBuffer(xmPlayStreamInfo.sps);
                        interceptStream.onInterceptVedioStream(xmVedioStream);
                    } else if (xmPlayStreamInfo.streamType == 1) {//h264p
                        XmVedioStream xmVedioStream = new XmVedioStream(2, xmPlayStreamInfo.buff, 0, xmPlayStreamInfo.buff.length);
                        xmVedioStream.setmCenterX(xmPlayStreamInfo.mCenterX);
                        xmVedioStream.setmCenterY(xmPlayStreamInfo.mCenterY);
                        xmVedioStream.setmRadius(xmPlayStreamInfo.mRadius);
                        xmVedioStream.setmTilt(xmPlayStreamInfo.mTilt);
                        interceptStream.onInterceptVedioStream(xmVedioStream);
                    }else if (xmPlayStreamInfo.streamType == 8){
                        XmJpgStream xmJpgStream = null;
                        // Category 4 carries the JPEG bytes inline; any other category passes only
                        // the file name, with a null buffer and zero length.
                        if(xmPlayStreamInfo.streamCategory ==4) {
                            xmJpgStream = new XmJpgStream(1, "", xmPlayStreamInfo.buff, 0, xmPlayStreamInfo.buff.length);
                        }else {
                            xmJpgStream = new XmJpgStream(2, xmPlayStreamInfo.jpgFilename,null,0,0);
                        }
                        interceptStream.onInterceptJpgStream(xmJpgStream);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean isVedioNeedSoftDecoder(XmSysDataDef.XmPlayStreamInfo xmPlayStreamInfo) {
            return false;
        }

        @Override
        public boolean isReadyToCallback(int streamType) {
            switch (streamType) {
                case 2:
                case 3:
                    if (interceptStream != null) {
                        return interceptStream.isAudioReady();
                    }
                default:
                    break;
            }

            return true;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public boolean setReady(boolean b) {
            //ignored
            return false;
        }

        @Override
        public boolean isStarted() {
            return false;
        }

        @Override
        public boolean isPaused() {
            return false;
        }

        @Override
        public boolean isStopped() {
            return false;
        }
    }

    /**
     * Locks on this. With an interceptor set, the decoder is left untouched and the method returns
     * true; otherwise it returns init.
     */
    private boolean attachDisplayView(IXmGlView glview, DecoderController.DecoderType decoderType, int cameraChannelId, String filePath) {
        synchronized (this) {
            if (interceptStream == null) {
                boolean init = false;
                if (glview != null) {

                    // An existing decoder is reused, keeping its camera or file setting unless it
                    // is overwritten below.
                    if (mediaDecoder == null) {
                        mediaDecoder = new DecoderController();//视频解析器
                    }

                    DecoderHost host = glview.getRenderHoler();
                    mediaDecoder.setJpgDecodedListener(this);
                    mediaDecoder.setDetailStreamListener(this);
                    // Clears the render before the play core receives the decoder and the render
                    // is prepared.
                    host.clearRender();
                    XmSystem.getPlayCore().setStreamCallback(mediaDecoder);
                    host.getRender().prepare();
                    Logger.log("LifeDele", "---attachDisplayView---glview " + glview.hashCode() + " mediadecode" + mediaDecoder.hashCode() + " render " + host.getRender().hashCode());
                    PlayLog.log("--attachDisplayView--");

                    //宣布将渲染系统中解码器类型为decoderType的数据给decodec进行解析
                    boolean isRegistered = mediaDecoder.registerRenderTarget(host.getRender(), decoderType);
                    // Rendering starts paused; setDecodeEnabled(false) resumes it.
                    mediaDecoder.setRenderPaused(true);

                    // A non-zero channel takes priority over filePath; with channel 0 and an empty
                    // path, neither is set.
                    if (cameraChannelId != 0) {
                        mediaDecoder.setCameraId(cameraChannelId);
                    } else if (!TextUtils.isEmpty(filePath)) {
                        mediaDecoder.setFileName(filePath);
                    }

                    PlayLog.log("--attachDisplayView--1");
                    boolean isReady = false;
                    // init becomes true only if registration succeeds, the decoder is ready and it
                    // reports started; it stays false when glview is null.
                    if (isRegistered) {
                        isReady = mediaDecoder.isReady();
                    }
                    PlayLog.log("--attachDisplayView--2");
                    if (isReady) {
                        init = mediaDecoder.isStarted();
                    }

                    PlayLog.log("--attachDisplayView init decoder over--");

                    //一个绘制的生命周期管理从注册到销毁，完整的一系列过程
                    host.dispatch(new SurfaceLifeDelegate(XmBasePlayController.this), mediaDecoder);
                    if (mediaDecoder != null)
                        mediaDecoder.setStreamRateListener(XmBasePlayController.this);
                }
                return init;
            } else {
                // The return values of isReady and isStarted are ignored; in StreamCallback both
                // return constants.
                if (streamCallback == null) {
                    streamCallback = new StreamCallback();
                }
                XmSystem.getPlayCore().setStreamCallback(streamCallback);
                streamCallback.isReady();
                streamCallback.isStarted();
            }
        }
        return true;
    }

    /**
     * Passes channel 0, so only fileName can select the source.
     */
    protected synchronized boolean attachDisplayView(IXmGlView glview, DecoderController.DecoderType decoderType, String fileName) {
        return attachDisplayView(glview, decoderType, 0, fileName);
    }

    /**
     * 将一个GlView交给本地系统进行渲染
     *
     * @param decoderType     解码器类型
     * @param glview          GlView实例
     * @param cameraChannelId 需要回显的摄像头通道
     * @return 是否注册成功
     */
    protected synchronized boolean attachDisplayView(IXmGlView glview, DecoderController.DecoderType decoderType, int cameraChannelId) {
        // Passes an empty path, so only the channel can select the source; with channel 0, neither
        // is set.
        return attachDisplayView(glview, decoderType, cameraChannelId, "");
    }

    /**
     * true pauses rendering and false resumes it.
     */
    protected synchronized void setDecodeEnabled(boolean pause) {
        if (mediaDecoder != null) {
            mediaDecoder.setRenderPaused(pause);
        }
    }

    /**
     * Unregisters the render target and clears the rate and JPEG listeners, then drops the decoder
     * so the next attach builds a new one. It always returns true.
     */
    protected synchronized boolean detachDisplayView() {
        PlayLog.log("--detachDisplayView--");
        if (streamCallback != null) {
            streamCallback.isPaused();
            streamCallback.isStopped();
        }
        if (mediaDecoder != null) {
            mediaDecoder.unregisterRenderTarget();
        }
        if (mediaDecoder != null) {
            mediaDecoder.setStreamRateListener(null);
        }
        if (mediaDecoder != null) {
            mediaDecoder.setJpgDecodedListener(null);
        }
        mediaDecoder = null;
        PlayLog.log("--detachDisplayView over--");
        return true;
    }

    @Override
    public boolean openPlayAudio() {
        if (mediaDecoder != null) {
            return mediaDecoder.setAudioDecodeSwitch(true);
        }
        return false;
    }

    @Override
    public void setOnInterceptStream(OnInterceptStream onInterceptStream) {
        synchronized (this) {
            if (null != mediaDecoder) {
                detachDisplayView();
            }
            this.interceptStream = onInterceptStream;
            XmSystem.getPlayCore().setStreamCallback(streamCallback);
        }
    }

    @Override
    public boolean setSecurityPsw(String securityPsw) {
        return applyPassword(securityPsw, false);
    }

    @Override
    public boolean setOwnerAccount(int userId, String userName) {
        XmDevice dev = system.xmFindDevice(userId);
        if (userName.length() > 6) userName = userName.substring(0, 6);
        if (dev != null) {
            ownerAccount = userName + dev.getmUuid().toUpperCase();
        } else {
            ownerAccount = userName;
        }
        return applyPassword(ownerAccount, true);
    }

    /**
     * isPasswd is false when called from setSecurityPsw and true when called from setOwnerAccount.
     */
    protected abstract boolean applyPassword(String securityPsw, boolean isPasswd);

    @Override
    public boolean closePlayAudio() {
        if (mediaDecoder != null) {
            return mediaDecoder.setAudioDecodeSwitch(false);
        }
        return false;
    }

    @Override
    public boolean isPlayAudioOpen() {
        if (mediaDecoder != null) {
            return mediaDecoder.isAudioDecodeSwtiched();
        }
        return false;
    }

    @Override
    public void registerOnStreamRateListener(OnStreamRateListener listener) {
        if (listener != null){
            rateListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnStreamRateListener(OnStreamRateListener listener) {
        if (listener != null){
            rateListeners.remove(listener);
        }
    }

    @Override
    public void onStreamRate(long rate, long frameRate) {
        for (OnStreamRateListener listener : rateListeners){
            listener.onStreamRate(rate, frameRate);
        }
    }
}
