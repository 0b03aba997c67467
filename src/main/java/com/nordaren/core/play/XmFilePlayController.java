/*
 * Plays recorded video files and alarm JPEG images through native methods, and checks, unlocks and
 * decrypts protected files before or instead of playing them. A play call checks state and the
 * file's security, attaches a display view, starts native playback and returns an id from a static
 * counter that the matching stop call must pass back. File playback and JPEG playback each keep
 * their own flag, one-permit semaphore and current id. File decryption shares state with file
 * playback, so neither starts while the other is active, and it runs as a start call followed by a
 * finish call. When a security check fails with a password error, it retries once after setting a
 * password derived from the account or a stored custom one.
 */
package com.nordaren.core.play;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmJpgCheckAck;
import com.nordaren.core.sysInterface.IXmFilePlayCtrl;
import com.nordaren.core.sysInterface.OnJpgDecodedListener;
import com.nordaren.core.sysInterface.OnXmFileReadListener;
import com.nordaren.core.util.DeviceNameUtils;
import com.nordaren.core.view.decoderView.DecoderController;
import com.nordaren.core.view.decoderView.IXmGlView;
import com.nordaren.util.log.Logger;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Capture requests from the superclass go to native_capture; logger, errDataCache, ownerAccount
 * and the display-view helpers used below are declared outside this class.
 */
public class XmFilePlayController extends CaptureController implements IXmFilePlayCtrl
{

    /**
     * Static, so decryptionJpg calls are serialized across every instance, not just within one
     * controller.
     */
    private static final Object decryptLock = new Object();
    /**
     * Pre-incremented on each successful play, so the first id handed out is 2; zero and negatives
     * never name a live playback.
     */
    private static int fileIdSeq = 1;
    private static int jpgIdSeq = 1;
    // security error codes reported by the native layer
    private static final long ERR_SECURITY_CTMAC = 100001;
    /**
     * These codes are compared both with XmErrInfo.errCode after a failed check and with the raw
     * value from native_getSecurityType.
     */
    private static final long ERR_SECURITY_PTMAC = 100002;
    private static final long ERR_SECURITY_CUSTOM_PSW = 100003;
    private static final long ERR_SECURITY_NOTSET_PSW = 100004;
    private OnJpgDecodedListener jpgDecodedListener;
    OnXmFileReadListener fileReadListener;
    /**
     * Set only by applyPassword with a non-default type; the security checks reuse it on a later
     * retry when the native layer reports a custom-password error.
     */
    String customPsw;
    private boolean filePlaying = false;
    /**
     * Holds one permit; the play and stop paths take it around the native start and stop calls.
     */
    private Semaphore fileSemaphore = new Semaphore(1);
    private boolean jpgPlaying = false;
    private Semaphore jpgSemaphore = new Semaphore(1);
    /**
     * Stays 0 until a play succeeds and becomes -1 after a failed play, so neither value can
     * satisfy the playid > 0 test in the stop methods.
     */
    private int curFileId = 0;
    private int curJpgId = 0;
    /**
     * Set only when native_decryptionfile succeeds, and cleared by finishDecryptionFile whether or
     * not finishing worked.
     */
    private boolean decrypting = false;
    /**
     * Remembered so finishDecryptionFile can delete the partial output when finishing fails.
     */
    private String decryptOutputPath;

    /**
     * Private, so instances can only be created from inside this class.
     */
    private XmFilePlayController()
    {

    }

    @Override
    protected boolean doCapture(String filename)
    {
        return native_capture(filename);
    }

    public boolean isFileplaying()
    {
        return filePlaying;
    }

    public boolean isJpgPlaying()
    {
        return jpgPlaying;
    }

    /**
     * Returns a new play id on success; returns -1 for a state, missing-file, semaphore or native
     * failure, or the native security error code when the check fails.
     */
    public synchronized int playFile(IXmGlView playview, String filepath)
    {
        // A running file decryption blocks playback because both use the same native file path;
        // the 500000 error is cached before returning -1.
        if (decrypting || isFileplaying())
        {
            errDataCache.native_cacheErrData(0, 500000, "illegal state!!");
            logger.log("@playFile mIsDecryptioning || isFileplaying() mIsDecryptioning:" + decrypting + " isFileplaying " + isFileplaying());
            return -1;
        }
        File file = new File(filepath);
        if (!file.exists())
        {
            logger.log("@playFile 　!file.exists err!");
            return -1;
        }

        // The check may set a password and retry once; a nonzero value such as 100003 (custom
        // password needed, none stored) is passed straight back to the caller.
        int json_code = this.checkSecurityFile(filepath);
        if (0 != json_code)
        {
            logger.log("@playFile 　checkSecurityFile err! errcode " + json_code);
            return json_code;
        }
        boolean ret = false;
        try
        {
            // Waits at most 3 seconds for the permit; an interruption is treated the same as a
            // timeout.
            ret = fileSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        if (!ret)
        {
            fileSemaphore.release();
            logger.log("@playFile 　mPlayFileSem acquire err!");
            return -1;
        }
        // Checked again after the permit is held, since another caller may have started playback
        // between the first test and the acquire.
        if (filePlaying)
        {
            fileSemaphore.release();
            logger.log("@playFile 　isFilePlaying　err ret!!");
            return -1;
        }

        // The flag is set before the view is attached and the native call runs, so concurrent
        // callers are turned away during startup.
        filePlaying = true;
        attachDisplayView(playview, DecoderController.DecoderType.VedioAndAudioDecoder, filepath);

        ret = native_playfile(filepath);
        logger.log("@playFile filename:{},res:{}", filepath, ret);
        if (ret)
        {
            filePlaying = true;
            // For example, with fileIdSeq at 1 the first success stores and returns 2.
            curFileId = ++fileIdSeq;
        }
        else
        {
            // Undoes the attach so a failed start leaves no view bound and a later playFile can
            // proceed.
            filePlaying = false;
            detachDisplayView();
            curFileId = -1;
        }
        fileSemaphore.release();
        return curFileId;
    }

    public void registerOnJpgDecodedListener(OnJpgDecodedListener listener)
    {

        this.jpgDecodedListener = listener;
    }

    public void unregisterOnJpgDecodedListener(OnJpgDecodedListener listener)
    {
        if (this.jpgDecodedListener == listener)
        {
            this.jpgDecodedListener = null;
        }
    }

    /**
     * Reads the field once into a local, so an unregister between the null test and the call
     * cannot cause a null dereference.
     */
    public void onJpgDecoded(Bitmap img)
    {

        OnJpgDecodedListener listener = this.jpgDecodedListener;
        if (listener != null)
        {
            listener.onJpgDecoded(img);
        }
    }

    /**
     * Plays an alarm jpg.
     *
     * @param fdId     camera id, only looked up when fdId > 0
     * @param playview view to render into
     * @param filename jpg file path
     * @return the play id, or -1 on error
     */
    public synchronized int playAlarmJpg(int fdId, IXmGlView playview, String filename)
    {
        // Unlike playFile, this skips the decrypting check, and the jpgPlaying test happens before
        // the semaphore is taken.
        logger.log("@playJpg filename:" + filename + "  callpos:" + Logger.callerLocation());
        File file = new File(filename);
        if (!file.exists())
        {
            logger.log("@playJpg !file.exists");
            return -1;
        }
        if (jpgPlaying)
        {
            logger.log("@playJpg isJpgPlaying:" + jpgPlaying);
            return -1;
        }

        // A failed check may have applied a password and retried once; on final failure only -1 is
        // returned, and the error code stays in the ack.
        XmJpgCheckAck ack = this.checkAlarmJpg(fdId, filename);
        if (!ack.isCheckRet())
        {
            logger.log("playFile 　checkJpg err! errcode " + ack.getDecriptErrCode());
            return -1;
        }

        try
        {
            // Blocks without a timeout; if interrupted, the stack trace is printed and playback
            // continues without the permit.
            jpgSemaphore.acquire();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        jpgPlaying = true;
        attachDisplayView(playview, DecoderController.DecoderType.JpegDecoder, filename);

        boolean ret = native_playJpg(filename);
        logger.log("PlayJpg filesize:{},res:{}", file.length(), ret);

        // Both branches release the permit, so the semaphore is free again whatever the native
        // result.
        if (ret)
        {
            jpgPlaying = true;
            // Shares the pattern of playFile: with jpgIdSeq at 1 the first success returns 2.
            curJpgId = ++jpgIdSeq;
            jpgSemaphore.release();
        }
        else
        {
            jpgPlaying = false;
            detachDisplayView();
            curJpgId = -1;
            jpgSemaphore.release();
        }
        return curJpgId;
    }

    @Override
    public synchronized int playJpg(IXmGlView playview, String filename)
    {
        // An fdId of -1 skips the device lookup, so the password name is built without a device.
        return playAlarmJpg(-1, playview, filename);
    }

    /**
     * Stops the jpg with the given play id.
     *
     * @param playid id returned by playAlarmJpg
     * @return true if stopped or nothing was playing
     */
    public synchronized boolean stopJpg(int playid)
    {
        if (!jpgPlaying)
        {
            logger.log("@stopJpg !isJpgPlaying");
            return true;
        }
        else
        {
            // A stale id from an earlier playback, or the -1 from a failed play, is refused with
            // false while something else is still playing.
            if (playid == curJpgId && playid > 0)
            {

                boolean ret = false;
                try
                {
                    // The permit is only used to wait up to 2 seconds for a holder; it is released
                    // straight away and ret is replaced by the native stop result.
                    ret = jpgSemaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    logger.log("==stopJpg InterruptedException==");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                jpgSemaphore.release();
                // Decoding is disabled and the view detached before the native stop; if
                // native_stopJpg fails, jpgPlaying stays true and the view stays detached.
                setDecodeEnabled(false);
                detachDisplayView();
                ret = native_stopJpg();
                if (ret)
                {
                    // Clearing the owner makes later password retries fall back to the current
                    // account's username.
                    ownerAccount = "";
                    jpgPlaying = false;
                }
                logger.log("@stopJpg res:{}", ret);
                return ret;
            }
            else
            {
                logger.log("@stopJpg playid!=mCurPlayJpgId||playid<=0 playid:" + playid + " mCurPlayJpgId:" + curJpgId + " " + playid);
                return false;
            }
        }
    }

    /**
     * Stops the file with the given play id.
     *
     * @param playid id returned by playFile
     * @return true if stopped or nothing was playing
     */
    public synchronized boolean stopFile(int playid)
    {
        if (!filePlaying)
        {
            logger.log("@stopFile !isFilePlaying");
            return true;
        }
        else
        {
            // Same id rule as stopJpg, but the wait for the permit here has no timeout.
            if (playid == curFileId && playid > 0)
            {
                try
                {
                    fileSemaphore.acquire();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.log("@stopFile InterruptedException==");
                }
                // On native failure, decoding is switched back on and the view stays attached, so
                // playback carries on and the stop can be retried with the same id.
                fileSemaphore.release();
                setDecodeEnabled(false);
                boolean ret = native_stop_playfile();

                if (ret)
                {
                    detachDisplayView();
                    ownerAccount = "";
                    filePlaying = false;
                }
                else
                {
                    setDecodeEnabled(true);
                }
                logger.log("@stopFile res:{}", ret);
                return ret;
            }
            else
            {
                logger.log("@stopFile playid!=mCurPlayJpgId||playid<=0 playid:" + playid + " mCurPlayfileId:" + curFileId + " " + playid);
                return false;
            }
        }
    }

    /**
     * Forwarded to the native layer with no check of filePlaying or jpgPlaying.
     */
    public boolean pause()
    {
        return native_pausePlay();
    }

    public boolean resume()
    {
        return native_resumePlay();
    }

    public void registerFileReadListener(OnXmFileReadListener listener)
    {

        this.fileReadListener = listener;
        // The native layer receives a new FileReadEventForwarder built on this controller, not the
        // caller's listener, and it is replaced on every registration.
        native_setFileReadLisener(new FileReadEventForwarder(this));
    }

    public void unregisterFileReadListener(OnXmFileReadListener listener)
    {
        // Only the listener that is currently registered can unregister, which keeps a stale
        // caller from removing a newer listener.
        if (this.fileReadListener == listener)
        {
            this.fileReadListener = null;
            native_setFileReadLisener(null);
        }
    }

    public int getJpgSecurityType(String filename)
    {
        // The second argument selects the kind of check: 0 for JPEG here, 1 for files in
        // getFileSecurityType; the result is mapped by toSecurityType.
        int sectype = native_getSecurityType(filename, 0);
        int ret = toSecurityType(sectype);
        if (ret == -1)
        {
            logger.log("@getJpgSecurityType filename:" + filename + " retType " + sectype);
        }
        return ret;
    }

    public int getFileSecurityType(String filename)
    {

        int sectype = native_getSecurityType(filename, 1);
        int ret = toSecurityType(sectype);
        if (ret == -1)
        {
            logger.log("@getFileSecurityType filename:" + filename + " retType " + sectype);
        }
        return ret;
    }

    /**
     * Runs the native check and, on a default-password error or a custom-password error with a
     * stored password, applies that password and checks once more; the returned ack carries the
     * latest error code.
     */
    public XmJpgCheckAck checkAlarmJpg(int fdId, String filename)
    {

        XmJpgCheckAck ack = native_checkJpg(filename);
        boolean ret = ack.isCheckRet();
        if (ret)
        {
            return ack;
        }
        else
        {
            logger.log("@checkJpg cameradId:{} filename:{} checkRes:{} err:{}", fdId, filename, ack.getSecurityVersion(), DeviceManager.xmGetErrInfo().toString());
            XmDevice dev = null;
            if (fdId > 0)
            {
                // The device is looked up only for a positive fdId; otherwise null goes to the
                // name builder.
                dev = DeviceManager.xmFindDevice(fdId);
            }

            XmErrInfo xmErrInfo = DeviceManager.xmGetErrInfo();
            ack.setDecriptErrCode((int) xmErrInfo.errCode);

            boolean needRetry = false;

            // Only these three codes lead to a retry, and there is exactly one retry; code 100004
            // (NOTSET) is returned without one.
            if (xmErrInfo.errCode == ERR_SECURITY_CTMAC || xmErrInfo.errCode == ERR_SECURITY_PTMAC)
            {
                needRetry = true;
                // The owner account set through setOwnerAccount wins; when it is empty, the
                // current account's username is used.
                String v_accout = TextUtils.isEmpty(ownerAccount) ? DeviceManager.xmGetCurAccount().getmUsername() : ownerAccount;
                // The password name combines the file's security version, the account and the
                // device; passing true marks it as the default type, so customPsw is left
                // unchanged.
                this.applyPassword(DeviceNameUtils.buildNameByMode(ack.getSecurityVersion(), v_accout, dev), true);
            }
            else if (xmErrInfo.errCode == ERR_SECURITY_CUSTOM_PSW && !TextUtils.isEmpty(customPsw))
            {
                needRetry = true;
                this.applyPassword(customPsw, false);
            }

            if (needRetry)
            {
                // The ack is replaced by the retry result, so the caller sees the security version
                // and error code from the second attempt.
                ack = native_checkJpg(filename);
                ret = ack.isCheckRet();
                if (ret)
                {
                    return ack;
                }
                else
                {
                    xmErrInfo = DeviceManager.xmGetErrInfo();
                    ack.setDecriptErrCode((int) xmErrInfo.errCode);
                    logger.log("@checkJpg2 filename:" + filename + " checkRes " + ack.getSecurityVersion() + " " + xmErrInfo.toString() + " hasCustomPsw " + !TextUtils.isEmpty(customPsw));
                }
            }
            return ack;
        }
    }

    public XmJpgCheckAck checkJpg(String filename)
    {
        return this.checkAlarmJpg(-1, filename);
    }

    public void clearSecurityPsw()
    {
        native_clearSecurity();
    }

    @Override
    public boolean setOwnerAccount(int fdId, String account)
    {

        return super.setOwnerAccount(fdId, account);
    }

    /**
     * Returns 0 when the file passes and otherwise the native error code as an int, using the same
     * single-retry logic as checkAlarmJpg.
     */
    public int checkSecurityFile(String filename)
    {
        boolean ret = native_checkFile(filename);
        logger.log("@checkSecurityFile filename:" + filename + " bres " + ret + " " + DeviceManager.xmGetErrInfo().toString());
        if (ret)
        {
            return 0;
        }
        else
        {
            XmErrInfo xmErrInfo = DeviceManager.xmGetErrInfo();
            boolean needRetry = false;
            if (xmErrInfo.errCode == ERR_SECURITY_CTMAC || xmErrInfo.errCode == ERR_SECURITY_PTMAC)
            {
                needRetry = true;
                String v_accout = TextUtils.isEmpty(ownerAccount) ? DeviceManager.xmGetCurAccount().getmUsername() : ownerAccount;
                // Unlike the JPEG path, the name is always built with version 0 and no device.
                this.applyPassword(DeviceNameUtils.buildNameByMode(0, v_accout, null), true);
            }
            else if (xmErrInfo.errCode == ERR_SECURITY_CUSTOM_PSW && !TextUtils.isEmpty(customPsw))
            {
                needRetry = true;
                this.applyPassword(customPsw, false);
            }

            if (needRetry)
            {
                ret = native_checkFile(filename);
                if (ret)
                {
                    return 0;
                }
                xmErrInfo = DeviceManager.xmGetErrInfo();
                logger.log("@checkSecurityFile filename:" + filename + " bres " + ret + " " + xmErrInfo.toString() + " hasCustomPsw " + !TextUtils.isEmpty(customPsw));
                return (int) xmErrInfo.errCode;
            }
            return (int) xmErrInfo.errCode;
        }
    }

    /**
     * Custom passwords are stored before the native call, so they are kept even when
     * native_setSecurity rejects them.
     */
    @Override
    protected boolean applyPassword(String password, boolean isDefualtPswType)
    {
        if (!isDefualtPswType)
        {
            // remember the custom password for later retries
            this.customPsw = password;
        }

        logger.log("@setSecurity file isdefault:{}", isDefualtPswType);
        return native_setSecurity(password, isDefualtPswType);
    }

    public boolean isDecrypting()
    {
        return this.decrypting;
    }

    /**
     * Takes the static lock, so only one JPEG decryption runs at a time; it ignores the decrypting
     * flag and playback state.
     */
    public boolean decryptionJpg(String filename, String toFilename)
    {
        synchronized (decryptLock)
        {
            boolean ret = native_decryptionJpg(filename, toFilename);
            if (!ret)
            {
                logger.log("@decryptionJpg error:{} filename:{} toFilename:{}", DeviceManager.xmGetErrInfo(), filename, toFilename);
            }
            else
            {
                logger.log("@decryptionJpg filename:{} toFilename:{}", filename, toFilename);
            }
            return ret;
        }
    }

    /**
     * Refused while a file decryption or file playback is active, caching the same 500000 error as
     * playFile.
     */
    public boolean startDecryptionFile(String filename, String toFilename)
    {
        if (decrypting || isFileplaying())
        {
            errDataCache.native_cacheErrData(0, 500000, "illegal state!!");
            logger.log("@startDecryptionFile 　mIsDecryptioning：" + decrypting + " isFileplaying " + isFileplaying());
            return false;
        }
        // Stored before the native call, so the path is set even if the start fails.
        this.decryptOutputPath = toFilename;

        boolean ret = native_decryptionfile(filename, toFilename);
        if (ret)
        {
            this.decrypting = true;
        }
        logger.log("@startDecryptionFile 　native_decryptionfile：" + ret);
        return ret;
    }

    /**
     * Should follow a successful startDecryptionFile; a failed finish deletes the partial output,
     * and the decrypting flag is reset in both cases.
     */
    public boolean finishDecryptionFile()
    {
        boolean b = native_finishdecryptionfile();
        logger.log("@finishDecryptionFile 　native_finishdecryptionfile：" + b);
        if (!b)
        {
            // drop the incomplete output file
            if (!TextUtils.isEmpty(decryptOutputPath))
            {
                File file = new File(decryptOutputPath);
                if (file.exists())
                {
                    file.delete();
                }
            }
        }
        this.decrypting = false;
        return b;
    }

    /**
     * Native entry points; the boolean results report success, and the error details are read
     * afterwards through DeviceManager.xmGetErrInfo.
     */
    private native boolean native_playfile(String filename);

    private native boolean native_playJpg(String filename);

    private native boolean native_decryptionJpg(String filename, String toFileName);

    private native boolean native_decryptionfile(String filename, String toFileName);

    private native boolean native_finishdecryptionfile();

    private native boolean native_pausePlay();

    private native boolean native_resumePlay();

    private native boolean native_stopJpg();

    private native boolean native_stop_playfile();

    private native boolean native_clearSecurity();

    private native boolean native_setSecurity(String password, boolean isDefualtPswType);

    private native XmJpgCheckAck native_checkJpg(String filename);

    private native boolean native_checkFile(String filename);

    /**
     * type is 0 for JPEG and 1 for file in the callers above; a negative result is mapped to -1 by
     * toSecurityType.
     */
    private native int native_getSecurityType(String filename, int type);

    private native boolean native_capture(String filename);

    private native boolean native_setFileReadLisener(OnXmFileReadListener listener);

    // maps a native security code to 0 (none), 1 (default password), 2 (custom password) or -1 (unknown)
    private int toSecurityType(int sectype)
    {
        // Any negative native result is treated as unknown.
        if (sectype < 0)
        {
            return -1;
        }
        if (sectype == 0)
        {
            return 0;
        }

        // For example, 100002 maps to 1, 100004 maps to 2, and an unlisted positive value such as
        // 7 falls through to -1.
        if (sectype == ERR_SECURITY_CTMAC || sectype == ERR_SECURITY_PTMAC)
        {
            return 1;
        }

        if (sectype == ERR_SECURITY_CUSTOM_PSW || sectype == ERR_SECURITY_NOTSET_PSW)
        {
            return 2;
        }

        return -1;
    }
}
