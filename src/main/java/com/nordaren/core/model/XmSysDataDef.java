/*
 * Groups data holders, constants and callback interfaces for login, initialisation, Wi-Fi
 * provisioning, stream frames, remote files and device status. Most nested types are bare public
 * fields or interface methods. XmBroadcastInfo is the exception: its long constructor UTF-8
 * encodes the SSID and password and packs a dotted IPv4 string into phoneIp with the help of
 * splitWithChar.
 */
package com.nordaren.core.model;

import android.content.Context;
import android.text.format.Time;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class XmSysDataDef {

    static public interface XmSurfaceQuery {
        Surface querySurface(int sid, int cameraId);

        void validSurface(Surface surface);
    }

	public static class XmTestInfo {
		public String mstr;
		public int mint;
		public long mlong;
		public short mshort;
		public char mchar;
		public byte mbyte;
		public boolean mbool;
		public float mfloat;
		public double mdouble;

		/**
		 * Prints every instance field; the static mStaticLong is left out.
		 */
		@Override
		public String toString() {
			return "XmTestInfo{" +
					"mstr='" + mstr + '\'' +
					", mint=" + mint +
					", mlong=" + mlong +
					", mshort=" + mshort +
					", mchar=" + mchar +
					", mbyte=" + mbyte +
					", mbool=" + mbool +
					", mfloat=" + mfloat +
					", mdouble=" + mdouble +
					'}';
		}

		public void testCbFunc(String str)
		{

		}
		public static void testStaticCbFunc(String str)
		{

		}
		public void testCbObjFunc(XmLoginInfo info)
		{

		}
		static  public  long mStaticLong = 1001;
	}

    static public class XmLoginInfo {
		public String token;
		public String username;
        public String psw;
        public int usertype;    //用户登陆类型

        /**
         * The Locale_ values here equal those in XmLangType one for one, so either set yields the
         * same localeLang numbers.
         */
        static public final int UserType_IPC365 = 0;
        static public final int UserType_SHOWMO = 1;
        static public final int UserType_IPC360 = 2;

        public static final int Locale_CN = 0;
        public static final int Locale_EN = 1;
        public static final int Locale_JP = 2;
        public static final int Locale_PT = 3;

        public int localeLang;  //语言

		public int mTokenType; //账号类型，三方

		public int platformType; //平台类型
    }

    static public class XmParamInfo {
        public String token;
        public int userid;
        public int customid;
        public int param_type;
        public String sessionid;
    }

    static public class XmInitInfo {
        public String[] DevModels;
        public Context mAppContext;
        public String MgrIp;
        public int ppi;
        public boolean isPieces;    //是否是多屏模式,采用分辨率；默认低分辨率传递byte[]
        public boolean useIpv6;
    }


    static public class XmLangType {
        static public final int Locale_CN = 0;
        static public final int Locale_EN = 1;
        static public final int Locale_JP = 2;
        static public final int Locale_PT = 3;
    }

	public static class XmBroadcastInfo {
		public  String ssid;
		public  byte[] ssidBytes;
		public  String psw;
		public  byte[] pswBytes;
		public String keytype;
		public  String data;
		public  long mgrIp;
		public String serverAddr;
		public String language;
		public  long  userid;
		public byte[] macAddr;
		// 2进制数据偏移
		public int lengthOffset;

		public long phoneIp; //高字节在ip最前面

		/**
		 * Leaves every field at its default, so the byte arrays stay null and phoneIp stays 0;
		 * only the long constructor fills them.
		 */
		public XmBroadcastInfo(){}
		/**
		 * 配网的时候外部传进来的结构
		 */
		public XmBroadcastInfo(String ssid,byte[] ssidBytes, String psw,String keytype, String data,String phoneIpAddr,long mgrIp,
							   String serverAddr,String language, long userid,byte[] macAddr)
		{
			// ssid and psw keep the given strings even if encoding below fails.
			this.ssid = ssid;
			this.psw = psw;

			try {
				byte[] tempssid = null;
				// Explicit ssidBytes take priority and are stored without re-encoding. ssid is
				// UTF-8 encoded only when ssidBytes is null, and with both null ssidBytes stays
				// null.
				if(ssidBytes != null)
				{
					tempssid = ssidBytes;
				}
				else if(ssid != null)
				{
					tempssid = this.ssid.getBytes("UTF-8");
				}
				byte[] temppsw = null;
				// pswBytes is always derived from psw, because the constructor has no raw-byte
				// password argument.
				if(psw != null)
				{
					temppsw = this.psw.getBytes("UTF-8");
				}
				this.ssidBytes = tempssid;
				this.pswBytes = temppsw;
			} catch (Exception e) {
				this.ssidBytes = null;
				this.pswBytes = null;
			}

			this.keytype = keytype;
			this.data = data;
			this.mgrIp = mgrIp;
			this.serverAddr = serverAddr;

			this.language = language;
			this.userid = userid;
			this.phoneIp = 0;
			List<String> ips = splitWithChar(phoneIpAddr,'.');
			phoneIp |= Integer.valueOf(ips.get(0));
			phoneIp <<= 8;
			phoneIp |= Integer.valueOf(ips.get(1));
			phoneIp <<= 8;
			phoneIp |= Integer.valueOf(ips.get(2));
			phoneIp <<= 8;
			phoneIp |= Integer.valueOf(ips.get(3));
			this.macAddr = macAddr;
			this.lengthOffset = 0;
		}
		/**
		 * Splits on every occurrence of the literal char c, not a regex, and keeps empty pieces,
		 * trailing ones included. So "1..2." gives ["1", "", "2", ""] and "" gives [""], and the
		 * list always has one more element than there are separators. A null str throws
		 * NullPointerException.
		 */
		static public List<String> splitWithChar(String str,char c) {
			List<String> arr = new ArrayList<String>();

			String s = new String();
			for(int i =0;i < str.length();++i)
			{
				if(str.charAt(i) == c)
				{
					arr.add(s);
					s = new String();
				}else
				{
					s += String.valueOf(str.charAt(i));
				}
			}
			arr.add(s);
			return arr;
		}
	}

	public static class XmDeviceStartedInfo{
		public  static final int PublicNetType = 0; //公网播放
		public  static final int LocalNetType = 1; //局域网播放

		public int playNetType;//播放网络类型(公网,局域网)
		public int playCameraId; //播放设备id
	}

	public static class XmRemoteFileInfo {

		public String fileName;

		/**
		 * 文件开始时间
		 */
		public Time startTime;

		/**
		 * 文件结束时间
		 */
		public Time endTime;
		/**
		 * 文件大小，单位是16进制的个数
		 */
		public int  fileSize;

		@Override
		public String toString() {
			return "XmRemoteFileInfo{" +
					"fileName='" + fileName + '\'' +
					", startTime=" + startTime +
					", endTime=" + endTime +
					", fileSize=" + fileSize +
					'}';
		}
	}
    static public class XmPlayStreamInfo {

        static public final int RealCategory = 0;   //实时流
        static public final int RcdCategory = 1;   //录像流
        static public final int FileCategory = 2;   //录像文件流

		static public final int JpgCategory_file = 3;//实时图片流,保存到本地文件
		static public final int JpgCategory_stream = 4;//实时图片流,保存到内存

        /**
         * The five Category constants above, 0 to 4, are the named values for this field.
         */
        public int streamCategory;   //总类别 (实时流 录像流)

        static public final int VedioStreamIFrame = 0;
        static public final int VedioStreamPFrame = 1;

        static public final int AudioStreamFrame = 2;
        static public final int AudioStreamPCMFrame = 3;

		static public final int ImageStreamJPG = 8;//单张图片,一次回调一整张图

		static public final int NoEncrypt =       0;     //不加密
		static public final int Encrypted     =   1;     //加密数据（后256个字节）
		static public final int Decrypted   =     2;     //解密数据

        /**
         * The frame constants above, 0 to 3 and 8, are the named values here; 4 to 7 have no name
         * in this class.
         */
        public int streamType;
        public int encryptType; //加密状态  0 不加密     1 加密数据（后256个字节）       2 解密数据
        public byte[] buff;
        public byte[] sps;
        public byte[] pps;
        public byte[] headbuff;
        public int width;
        public int height;
        public int mTilt;
        public float mRadius;
        public float mCenterX;
        public float mCenterY;
        public int buffersize;
        public int fps;
        public int synId;
        public  ByteBuffer byteBuffer = null;//java层,回调时候封装一下,方便传递.c++无法操作

		public String jpgFilename;//完整的保存jpg文件名
    }

    static public interface OnXmPTZImageDownloadListener
    {
		 void onPTZImageDownloadPos(int percent); //图片下载进度
		 void onPTZImageDownloadSuc(byte[] picture,byte[] thumbnail);//下载图片成功
		 void onPTZImageDownloadFai(); //下载图片失败
		 void onPTZImageSecurityErr(XmSecurityEvent event);//安全事件error,提示重置界面
    }

    static public interface OnXmPTZUnionStateListener
    {
        void onPTZPicInputOver(); //图片输入时间结束,开始图片融合
        void onPTZPicUnionOver();//图片融合完毕
        void onPTZNoNextPoint(); //不存在下一张图
    }

    static public  interface  XmPlayStreamCallback {
        boolean onPlayStreamCallback(XmPlayStreamInfo streamInfo);

		boolean isVedioNeedSoftDecoder(XmPlayStreamInfo streamInfo); //是否需要软解
        boolean isReadyToCallback(int streamType); //是否准备好回调
    }

    static public  interface XmPlaybackPosCallback
    {
        void onPlaybackPos(int pos);      //回放进度
    }

    public static class XmIPCStatus {
        public String mac;
        /**
         * 0,连接wifi成功
         * 1,并注册mgr成功
         * 2,链接服务器失败
         */
        public int status;
        public int err;
        public int reserve1;
        public int reserve2;
        /**
         * Values for status, matching the 0, 1, 2 list above; err and the reserve fields have no
         * constants.
         */
        public static final int ConnectWifiSuc = 0;
        public static final int ConnectMgrSuc = 1;
        public static final int ConnectMgrFai = 2;
    }

    static public  interface XmIPCStatusCallback
    {
        void  onGetIPCStatus(XmIPCStatus xmIPCStatus);
    }
}
