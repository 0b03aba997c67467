package com.nordaren.core.sysInterface;

/**
 * IXmFilePlayCtrl extends this interface, so the file playback controller also carries these owner
 * account and password settings.
 */
public interface IXmSecurityPlayCtrl {
	boolean setOwnerAccount(int ownerAccountType, String ownerAccount);

	/**
	 * xmStartRemoteFileWithSecurity 开始播放之前 加密信息，全局的
	 * @param psw
	 * @return
	 */
	boolean setSecurityPsw(String psw);

	/**
	 * 清除设置的加密信息，防止被重复调用
	 */
	void clearSecurityPsw();
}
