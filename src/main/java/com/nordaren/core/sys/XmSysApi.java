/*
 * Declares the JNI bridge to the native system layer through one shared instance. The native
 * methods cover init, broadcast, login, account and verify codes, LAN search and bind, device
 * settings, alarms, PTZ guard, talk, upgrade, remote files and play controllers. Every method
 * except getInstance is native, so none has a Java body, and calling one before its native library
 * is loaded throws UnsatisfiedLinkError. Most are package-private, so only classes in
 * com.nordaren.core.sys can reach them. Results come back as booleans, wrapper types, lists or
 * model objects.
 */
package com.nordaren.core.sys;

import android.text.format.Time;

import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmAllConfigInfo;
import com.nordaren.core.model.XmAppVersion;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmDeviceVersion;
import com.nordaren.core.model.XmEncryption;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmIpcGuardInfo;
import com.nordaren.core.model.XmLanBindInfo;
import com.nordaren.core.model.XmLanSearchInfo;
import com.nordaren.core.model.XmLanguage;
import com.nordaren.core.model.XmLedBright;
import com.nordaren.core.model.XmMgrBaseConnect;
import com.nordaren.core.model.XmMotionParam;
import com.nordaren.core.model.XmPanoEx;
import com.nordaren.core.model.XmRecordTime;
import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSetIpcGurad;
import com.nordaren.core.model.XmSharedUserInfo;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.model.XmTimezone;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.model.XmWifi;
import com.nordaren.core.play.XmFilePlayController;
import com.nordaren.core.play.XmPTZPlayController;
import com.nordaren.core.play.XmPlaybackController;
import com.nordaren.core.play.XmRealplayController;

import java.util.List;

public class XmSysApi {
    /**
     * The instance is created when the class initializes and is never reassigned here, so
     * getInstance needs no locking; the implicit public constructor still allows other instances.
     */
    private static XmSysApi instance = new XmSysApi();

    public static XmSysApi getInstance() {
        return instance;
    }

    native boolean native_xmInit(XmSysDataDef.XmInitInfo initInfo);

    native boolean native_xmStartCycleBroadcast(XmSysDataDef.XmBroadcastInfo broadcastInfo);

    /**
     * Pausing is controlled by one call with a flag rather than by a separate pause and resume
     * pair.
     */
    native boolean native_xmPauseCycleBroadcast(boolean pause);

    native boolean native_xmStopCycleBroadcast();

    /**
     * Login returns an XmAccount object rather than a success flag; the demo variant takes only a
     * language type.
     */
    native XmAccount native_xmLogin(XmSysDataDef.XmLoginInfo loginInfo);

    native XmAccount native_xmLoginDemoAccount(int langType);

    native boolean native_xmLogout();

    /**
     * The LAN and AP TCP searches return an int, while ending a search returns a boolean.
     */
    native int native_xmBeginSearchDevInLan(XmLanSearchInfo info);

    native int native_xmBeginSearchDevInApTCP(XmLanSearchInfo xmLanSearchInfo);

    native boolean native_xmEndSearchDevInLan();

    /**
     * This is public, unlike most members here, so callers in other packages can cache error data;
     * reading it back through native_getErrData stays package-private.
     */
    public native void native_cacheErrData(int type, int flag, String uuid);

    native XmErrInfo native_getErrData();

    native boolean native_xmSetMotionParam(int cameraId, XmMotionParam param);

    native XmMotionParam native_xmGetMotionParam(int cameraId);

    native boolean native_xmSetLmParam(int cameraId, XmLedBright param);

    native boolean native_xmSendTalkData(int cameraId, byte[] bytes, long timeStamp);

    native boolean native_xmCtrlTalk(int cameraId, boolean enable);

    native boolean native_xmCtrlBright(int cameraId, int brightness, int onOff);

    native boolean native_xmSetInstallState(int cameraId, int installState);

    native XmLedBright native_xmGetBrightness(int cameraId);

    /**
     * Wrapper return types such as Integer and Boolean can hold null, so callers that unbox them
     * need a null check first.
     */
    native Integer native_xmGetInstallState(int cameraId);

    native boolean native_xmRegisterAccount(String account, String password, String verifyCode, int packID);

    native boolean native_xmGetVerifyCode(String account, int type, int langType);

    native Integer native_xmCheckVerifyCode(String account, String verifyCode);

    native Boolean native_xmCheckAccountExist(String account);

    native boolean native_xmResetPswByVerifyCode(String account, String oldPassword, String newPassword);

    native boolean native_xmResetPswByPsw(String account, String oldPassword, String newPassword);

    native boolean native_xmStartUpgrade(int cameraId, String callBack);

    native boolean native_xmStopUpgrade(int cameraId);

    native XmDeviceVersion native_xmGetDeviceVersion(int cameraId);

    native XmAppVersion native_xmGetAppVersion(int cameraId);

    /**
     * The uuid is a long here but a String in native_xmGetCameraId.
     */
    native boolean native_xmConnectDevInLan(long uuid, int type);

    native Integer native_xmGetCameraId(String uuid);

    native boolean native_xmMgrSignin();

    native boolean native_xmStopBindLanIpc();

    native XmVolume native_xmGetVolume(int cameraId);

    native XmVolume native_ipc_getVolumeWithExtra(int cameraId);

    native boolean native_xmSetVolume(int cameraId, XmVolume volume);

    /**
     * Passes the Java distributor object to native code; this class keeps no field for it.
     */
    native void native_registeEventDistributor(XmSysEventDistributor eventDistributor);

    native List<XmSharedUserInfo> native_xmGetDeviceSharedInfo(int cameraId);

    native List<XmDevice> native_xmGetDeviceListFromNet();

    /**
     * Each getter returns a controller object produced natively; nothing is cached on the Java
     * side, so repeated calls depend on native code for object identity.
     */
    native XmFilePlayController native_xmGetFileplayController();

    native XmPlaybackController native_xmGetPlaybackController();

    native XmPTZPlayController native_xmGetPTZPlayController();

    native XmRealplayController native_xmGetRealplayController();

    native boolean native_xmSetSwitchAlarm(int cameraId, XmAlarmInfo alarmInfo);

    native XmAlarmInfo native_xmGetSwitchAlarm(int cameraId);

    native XmAlarmInfo native_xmGetAlarmSwitch(int cameraId);

    native boolean native_xmSetAlarmSwitch(int cameraId, XmAlarmInfo alarmInfo);

    native XmAllConfigInfo native_xmGetAllConfigInfo(int cameraId);

    native boolean native_xmSetRecrrdTime(int cameraId, XmRecordTime recordTime);

    native XmRecordTime native_xmGetRecrrdTime(int cameraId);

    native boolean native_xmSetZonetype(int cameraId, int zoneType, long version);

    native XmTimezone native_xmGetZonetype(int cameraId);

    native boolean native_xmSetLangType(int cameraId, int langType);

    native XmLanguage native_xmGetLangType(int cameraId);

    native boolean native_ipc_reboot(int cameraId);

    native boolean native_ipc_tfcardFormat(int cameraId);

    native List<XmTFCard> native_xmGetTFCardInfo(int cameraId);

    native Integer native_xmGetDevBindState(String userName);

    native boolean native_xmGetOnlineState(int cameraId);

    native XmWifi native_xmGetWifi(int cameraId);

    native boolean native_xmSetApPsw(int cameraId, String newPassword);

    /**
     * The stream callback is set with no result, while the IPC status callback has a boolean
     * register and a separate unregister call.
     */
    native void native_xmSetStreamCb(XmSysDataDef.XmPlayStreamCallback playStreamCallback);

    native boolean native_xmRegisterIPCStatusCb(XmSysDataDef.XmIPCStatusCallback xmipcStatusCallback);

    native boolean native_xmUnregisterIPCStatusCb();

    native boolean native_xmModifyDevName(int cameraId, String newName);

    native boolean native_xmDeleteDevice(int cameraId, String passWord);

    native boolean native_xmDeleteShareDevice(int cameraId, int userId);

    native Integer native_xmShareDevice(int cameraId, String message, String userId, String shareUserName, String userPhoneNum);

    native boolean native_xmReConfigMgrIp(String ip);

    native boolean native_xmSyncLanIpcTime(String userId);

    native Boolean native_xmTalkSwitchState(int cameraId);

    native boolean native_ipc_calibrate(int cameraId, int type);

    /**
     * These are overloads: one takes the SSID as a String and the other as raw bytes, and JNI
     * binds each by its own signature.
     */
    native String native_xmGetUuidBySsid(String ssid);

    native String native_xmGetUuidBySsid(byte[] data);

    native XmLanBindInfo native_xmBindLanIpc(String reset, String apPsw, String encryType, XmSysDataDef.XmBroadcastInfo info);

    native XmDevice native_xmBindDevice(String volume, String playMode);

    native boolean native_SetMgrConnect(XmMgrBaseConnect xmMgrBaseConnect);

    native boolean native_xmDisconnectMgr();

    native boolean native_xmPanoExInit(XmPanoEx[] xmPanoExes);

    native boolean native_xmSetEncryption(int cameraId, XmEncryption xmEncryption, String currentUser, String httpPassword);

    native XmEncryption native_ipc_getEncryption(int cameraId);

    native boolean native_xmSetPtzGuard(int cameraId, XmSetIpcGurad xmSetIpcGurad);

    native XmIpcGuardInfo native_xmGetPtzGuardInfo(int cameraId);

    native Integer native_xmDownloadAlarmPic(String alarmTime, XmAlarm alarmid, int picSize);

    /**
     * Times are android.text.format.Time values; needMerge is passed straight through to native
     * code.
     */
    native List<XmRemoteFile> native_xmGetRemoteFiles(int cameraId, Time startTime, Time endTime, boolean needMerge);

    native XmLedBright native_xmGetLmParam(int cameraId);

    /**
     * testFunc and testFuc1 are public like native_cacheErrData, so any package can call them.
     */
    public native XmSysDataDef.XmTestInfo testFunc(String reset, XmSysDataDef.XmTestInfo testInfo, int test);

    public native void testFuc1(int test, int test1);
}
