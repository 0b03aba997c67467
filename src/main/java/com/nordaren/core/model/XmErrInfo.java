/*
 * Describes one failure with three public values: errId for which operation failed, errCode for
 * the cause, and discribe for free text. It also holds two tables of int constants, the ERR_NO_*
 * codes and the ERR_ID_* operation ids. The constructors only copy values in and toString only
 * formats them; nothing checks that errId or errCode comes from either table. Because the two
 * tables share some numbers, a value means something only together with the field it was read
 * from.
 */
package com.nordaren.core.model;

public class XmErrInfo {

    /**
     * 错误编号
     */
    public long errId;

    /**
     * 错误码
     */
    public long errCode;

    /**
     * 错误描述
     */
    public String discribe;

    /**
     * Leaves errId and errCode at 0 and discribe at null, so toString on a fresh object gives
     * [errid:0 errcode:0 discribe:null]. 0 is not a value in either constant table.
     */
    public XmErrInfo() {
    }

    /**
     * Copies the three values with no range or null check. An int constant such as ERR_ID_LOGIN
     * (103) widens to the long field unchanged, and a null content is stored as null.
     */
    public XmErrInfo(long id, long code, String content) {
        errId = id;
        errCode = code;
        discribe = content;
    }

    public String toString() {
        // Example: new XmErrInfo(ERR_ID_LOGIN, ERR_NO_TIMEOUT, "x") formats as [errid:103
        // errcode:15000 discribe:x]. A null discribe prints as the word null.
        return "[errid:" + errId + " errcode:" + errCode + " discribe:" + discribe + "]";
    }

    //错误描述
    public final static String ERR_DISCRIBE_ALREADY_RUNNING = "task already running!!";
    public final static String ERR_DISCRIBE_HAVE_NOT_LOGIN = "you must login first!!";
    public final static String ERR_DISCRIBE_ILLEGAL_STATE = "illegal state!!";
    /**
     * Like the three texts above, this is a bare constant. Nothing in the class links a text to a
     * code, so whoever builds an instance passes both.
     */
    public final static String ERR_DISCRIBE_NO_MEMERY = "have no enough memory in your phone or error path!!";

    //base err
    public final static int ERR_NO_SOCKET_CREATE = 12000;               //socket 创建失败
    /**
     * Socket and send failures use 12000 to 12003, and device offline uses 12005; 12004 has no
     * name in this class.
     */
    public final static int ERR_NO_SOCKET_CONNECT = 12001;              //socket 连接失败
    public final static int ERR_NO_SOCKET_BIND = 12002;                 //socket 绑定失败
    public final static int ERR_NO_SEND_FAILED = 12003;                 //数据发送失败
    public final static int ERR_NO_DEVICE_OFFLINE = 12005;              //设备不在线
    /**
     * The 115xx codes are declared out of order but use each of 11501 to 11509 exactly once, so
     * check the whole block before adding a value here.
     */
    public final static int ERR_NO_IPC_NOIP = 11505;            //mgr 无服务器地址错误
    public final static int ERR_NO_LOGIN_NOLINK = 11504;        //外网login server 无服务器链接
    public final static int ERR_NO_MGR_NOLINK = 11501;          //mgr 无服务器链接
    public final static int ERR_NO_VIDEO_NOLINK = 11502;        //视频服务器无连接
    public final static int ERR_NO_IPC_NOLINK = 11503;          //IPC与服务器无连接
    public final static int ERR_NO_LOGIN_CONN = 11507;
    /**
     * Shares its description with ERR_NO_IPC_NOLINK yet has its own value, 11506, so code that
     * branches on that failure has to test both numbers.
     */
    public final static int ERR_NO_IPC_CONN = 11506;          //IPC与服务器无连接
    public final static int ERR_NO_IPC_UPGRADEING = 11508;
    public final static int ERR_NO_NOTSUPPORT = 11509;


    public final static int ERR_NO_TIMEOUT = 15000;                     //连接超时

    public final static int ERR_NO_INIT_PARSEIP = 30001;                //初始化解析IP地址失败

    /**
     * These account and verify-code values (102, 104, 800 to 802, 1201) partly coincide with
     * operation ids: 102 is also ERR_ID_GET_DEVICES and 104 is ERR_ID_LOGOUT. Compare them against
     * errCode, not errId.
     */
    public final static int ERR_NO_USER_NOTEXIST = 102;                 //该帐号没有用户
    public final static int ERR_NO_USER_KEYERR = 104;                       //地区和用户不匹配
    public final static int ERR_NO_USER_LOGINREPEAT = 1201;             //该用户已经登录
    public final static int ERR_NO_USER_SEND_VERIFYCODE = 800;           //获取验证码没有返回数据
    public final static int ERR_NO_USER_VERIFYCODE_NULL = 801;       //验证码为空
    public final static int ERR_NO_USER_VERIFYCODE_WRONG = 802;       //验证码为错误

    public final static int ERR_NO_SHARE_TO_OWNER = 416;
    public final static int ERR_NO_SHARE_COUNT_LIMIT = 417;
    public final static int ERR_NO_SHARE_NOT_OWNER = 418;

    /**
     * The permission codes run from 40002 to 40004, but 40003 is declared first.
     */
    public static final int ERR_NO_FEATURE_DENIED = 40003;              //无该功能权限
    public static final int ERR_NO_PERMISSION_DENIED = 40002;           //无权限
    public static final int ERR_NO_PLAYID_ERROR = 40004;                //该ID不存在，非法ID
	/**
	 * 600012 belongs numerically to the storage block further down, which uses 600010 to 600013
	 * with this value filling the gap.
	 */
	public static final int ERR_NO_RECORD_TIME_TOO_SHORT = 600012;  //时间太短

    public final static int ERR_NO_DEVICE_NOT_EXIST = 50001;            //对应ID的设备没有数据
    /**
     * Together with ERR_NO_ILLEGAL_STATE (500000) and ERR_NO_BIND_CHECK_ERR (500010) declared
     * below, this block uses every value from 500000 to 500010 once.
     */
    public final static int ERR_NO_TASK_ALREADY_RUNNING = 500001;       //本地任务已经存在，不能重复执行
    public final static int ERR_NO_NOT_INITED = 500002;                 //还没初始化
    public final static int ERR_NO_SAME_SERVERCODE = 500003;            //需要的服务器ID和现有已初始化的ID不一样
    public final static int ERR_NO_NOTFOUND_DEV = 500004;               //未找到设备，或该设备不属于该帐号
    public final static int ERR_NO_NOSDKMETA = 500005;                  //没有SDK Meta 信息
    public final static int ERR_NO_VERIFY_LIMIT = 500006;               //验证码校验失败，需要重新获取
    public final static int ERR_NO_PTZ_PATH_ERR = 500007;               //云台路径错误
    public final static int ERR_NO_PTZ_EXEC_ERR = 500008;               //云台执行错误
    public final static int ERR_NO_PTZ_EXEC_ALREADY_RUNING = 500009;    //云台正在执行中，无法再次发送
    public final static int ERR_NO_HAVE_NOT_LOGIN = 5000010;            //未登陆
    public final static int ERR_NO_ILLEGAL_STATE = 500000;              //非法状态
    public final static int ERR_NO_BIND_CHECK_ERR = 500010;             //绑定，解绑验证失败


    public final static int ERR_NO_PICDOWNING = 16000;                  //下载图片时，图片已经存在

    public final static int ERR_NO_DATA_NOMATCH = 13000;                //数据不匹配
    public final static int ERR_NO_ILLEGAL_PARAM = 14000;               //非法参数

    public final static int ERR_NO_HAVE_NO_MEMERY = 600010;               //内存不足或路径错误
    public final static int ERR_NO_CREATE_FILE = 600011;          //文件无法创建
    public final static int ERR_NO_HAVE_NO_TFCARD = 600013;          //未找到TF卡
    /**
     * Unlike most blocks here, these run consecutively in declaration order, from 100001 to
     * 100008.
     */
    public final static int ERR_NO_PLAER_SECURITY_DEFAULT_NEED = 100001;    //SDK播放器默认加密密码需要修改
    public final static int ERR_NO_PLAER_SECURITY_DEFAULT_ERR = 100002;     //SDK播放器默认加密密码错误
    public final static int ERR_NO_PLAER_SECURITY_CUSTOM_NEED = 100003;     //SDK播放器自定义加密密码需要修改
    public final static int ERR_NO_PLAER_SECURITY_CUSTOM_ERR = 100004;      //SDK播放器自定义加密密码错误
    public final static int ERR_NO_PLAER_SECURITY_DATA_ERR = 100005;        //SDK播放器解密数据失败
    public final static int ERR_NO_PLAYER_FILE_ERR = 100006;    //SDK播放器文件错误
    public final static int ERR_NO_LAN_IPC_CANNOT_ACCESS = 100007;    //局域网， IPC无法访问
    public final static int ERR_NO_LAN_IPC_MAC_DIFFERENT = 100008;    //局域网，IPC MAC 改变，设备被替换


    /**
     * The only negative id; every other ERR_ID_* value lies between 100 and 182.
     */
    public final static int ERR_ID_Relocate = -100;

    /**
     * Ids 100 to 156 are each used once, though not in source order: 115 to 121 appear as 118,
     * 117, 115, 120, 121, 119, 116.
     */
    public final static int ERR_ID_INIT = 100;                      //初始化
    public final static int ERR_ID_SEARCH_FILE = 101;                 //搜索文件
    public final static int ERR_ID_GET_DEVICES = 102;               //获取设备
    public final static int ERR_ID_LOGIN = 103;                         //登录
    public final static int ERR_ID_LOGOUT = 104;                        //登出

    public final static int ERR_ID_MGR_SIGNIN = 105;                    //管理服务器连接
    public final static int ERR_ID_ONLINE_QUERY = 106;                  //在线检测

    public final static int ERR_ID_PLAYBACK_LOCK = 107;                 //回放时连接服务器
    public final static int ERR_ID_PLAYBACK_UNLOCK = 108;               //回放时关闭连接服务器
    public final static int ERR_ID_PLAYBACK_PLAY = 109;                 //回放请求

    public final static int ERR_ID_REAL_LOCK = 110;                 //实时播放时连接服务器
    public final static int ERR_ID_REAL_UNLOCK = 111;                  //实时播放时关闭服务器连接
    /**
     * Live play uses 110 to 114 and playback uses 107 to 109, so errId alone separates a live
     * failure from a playback one even where the step names match.
     */
    public final static int ERR_ID_REAL_PLAY = 112;                 //实时播放请求
    public final static int ERR_ID_REAL_STOP = 113;                 //实时播放停止
    public final static int ERR_ID_REAL_SWITCH_STREAM = 114;                 //切换码流
    /**
     * The get and check steps of a verify code have separate ids, 117 and 118, so errId tells
     * which step failed.
     */
    public final static int ERR_ID_CheckVerifyCode = 118;                 //校验验证码

    public final static int ERR_ID_GetVerifyCode = 117;                 //获取验证码

    public final static int ERR_ID_RESET_PSW = 115;                 //重置密码
    public final static int ERR_ID_RegisterAccount = 120;                 //注册帐号

    public final static int ERR_ID_AlarmPicDownload = 121;                  //请求下载报警图片


    public final static int ERR_ID_CheckAccountExist = 119;                 //检查帐号是否存在
    /**
     * Distinct from ERR_ID_RESET_PSW (115); by its description, this id also covers a factory
     * reset.
     */
    public final static int ERR_ID_RESET_PSW_EX = 116;                 //恢复出厂设置,以及重置密码
    public final static int ERR_ID_TalkState = 122;                  //开启，关闭对讲状态

    public final static int ERR_ID_CtrlTalk = 123;                  //开启，关闭对讲
    public final static int ERR_ID_SendTalkData = 124;                  //发送对讲数据
    public final static int ERR_ID_CtrlBright = 125;                    //控制亮度
    public final static int ERR_ID_Brightness = 126;                    //亮度


    public final static int ERR_ID_GetVolume = 127;                    //获取音量
    public final static int ERR_ID_SetVolume = 128;                    //设置音量


    public final static int ERR_ID_GetWifi = 129;                       //获取wifi
    public final static int ERR_ID_GetTFCard = 130;                       //获取TF卡

    public final static int ERR_ID_GetTimezone = 131;                       //获取时区
    public final static int ERR_ID_SetTimezone = 132;                       //设置时区

    public final static int ERR_ID_GetLanguage = 133;                         //获取语言
    public final static int ERR_ID_SetLanguage = 134;                         //设置语言

    public final static int ERR_ID_GetAlarmSwitch = 135;                       //获取报警开关
    public final static int ERR_ID_SetAlarmSwitch = 136;                       //设置报警开关


    public final static int ERR_ID_ModifyDevname = 137;                       //修改设备名字
    public final static int ERR_ID_GetBindstate = 138;                       //获取绑定状态
    public final static int ERR_ID_GetCameraId = 139;                       //通过mac获取摄像机id
    public final static int ERR_ID_GetUuidBySsid = 140;                       //通过ssid获取UUID

    public final static int ERR_ID_ShareDev = 141;                       //设备共享
    public final static int ERR_ID_DeleteShareDev = 142;                       //删除设备共享
    public final static int ERR_ID_DeleteDev = 143;                         //删除设备

    public final static int ERR_ID_GetAppVersion = 144;                         //获取APP版本
    public final static int ERR_ID_GetDeviceVersion = 145;                         //获取设备最新版本
    public final static int ERR_ID_LoginDemoAccount = 146;                         //登录demo账号
    public final static int ERR_ID_BindDev = 147;                         //绑定设备

    public final static int ERR_ID_StartUpgrade = 148;                         //开始升级
    public final static int ERR_ID_StopUpgrade = 149;                         //停止升级

    public final static int ERR_ID_SetInstallState = 150;                         //设置安装状态
    public final static int ERR_ID_GetInstallState = 151;                         //获取安装状态

    public final static int ERR_ID_GetDevUsers = 152;                         //获取设备用户


    public final static int ERR_ID_Capture = 153;                             //基本抓拍
    public final static int ERR_ID_SetMotionParam = 154;                             //设置移动侦测参数


    public final static int ERR_ID_GetMotionParam = 155;                             //获取移动侦测参数


    public final static int ERR_ID_PTZ = 156;                             //动目标移动

    /**
     * Ids jump from 156 to 163 here; 157 to 162 are not assigned in this class.
     */
    public final static int ERR_ID_Calibrate = 163;                             //校准

    public final static int ERR_ID_Reboot = 164;                             //重启

    /**
     * From 163 to 182 the ids run consecutively in declaration order.
     */
    public final static int ERR_ID_SET_SECURITY = 165;                             //安全登录，设置秘钥


    public final static int ERR_ID_CHECKJPG = 166;                             //安全登录，校验JPG
    public final static int ERR_ID_GETCONFIGALL = 167;                        //安全登录，获取TF加密状态
    public final static int ERR_ID_SETENCRYPTION = 168;                        //安全登录，设置TF卡加密状态

    public final static int ERR_ID_DECRYPTIONFILE = 169;                     //解密文件命令
    public final static int ERR_ID_CHECKFILE = 170;                            //校验文件命令
    public final static int ERR_ID_FORMATTFCARD = 171;                         //格式化TF卡命令
    public final static int ERR_ID_GETENCRYPTION = 172;                        //获取TF卡是否加密命令

    /**
     * The PTZ track and guard ids pair a set with a get, 173/174 and 175/176, like the other
     * set/get pairs in this table.
     */
    public final static int ERR_ID_SETPTZTRACK = 173;                            //设置巡航线路
    public final static int ERR_ID_GETPTZTRACK = 174;                            //获取巡航线路

    public final static int ERR_ID_SETPTZTGUARD = 175;                          //设置看护点
    public final static int ERR_ID_GETPTZTGUARD = 176;                           //获取看护点

    public final static int ERR_ID_SETAP = 177;                             //配置ap模式需要的设置
    public final static int ERR_ID_SETLMPARAM = 178;                             //配置灯光参数
    public final static int ERR_ID_GETLMPARAM = 179;                             //获取灯光参数


    public final static int ERR_ID_SETRECRRDTIME = 180;                             //设置录像时长
    public final static int ERR_ID_GETRECRRDTIME = 181;                             //获取录像时长


    /**
     * 182 is the highest operation id defined here.
     */
    public final static int ERR_ID_GetVersion = 182;                             //获取版本




}
