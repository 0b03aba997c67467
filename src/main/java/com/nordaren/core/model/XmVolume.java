/*
 * Holds volume settings: tip, intercom and mic levels plus the options, values and control words,
 * each a plain int with a getter and setter. The three enums give bit flags whose mType values
 * never overlap. Any mix of them can therefore be ORed into one int and tested with &.
 */
package com.nordaren.core.model;

public class XmVolume {

	/**
	 * Single bits 16, 17 and 18, so TipVolume | MicVolume is 0x00050000.
	 */
	public enum VolumeValueType{
		TipVolume(0x00010000),IntercomVolume(0x00020000), MicVolume(0x00040000);

		public int mType;

		VolumeValueType(int type)
		{
			this.mType = type;
		}
	};

	public enum TipVolumeType {
		/**
		 * Each value here is one bit from bit 0 to bit 10. BreathLightState, 50331648 or
		 * 0x03000000, instead sets two bits, 24 and 25, so test it with (x & mask) == mask rather
		 * than != 0.
		 */
		StreamType(0x0001), Welcome(0x0002), NetConnect(0x0004), DingDong(0x0008), SsidInput(0x0010),
		PswErr(0x0020), UpgradeStart(0x0040), NetConnectErr(0x0080), UpgradeSuc(0x0100), DhcpErr(0x0200),
		AlarmBB(0x0400), BreathLightState(50331648);

		public int mType;

		TipVolumeType(int type)
		{
			this.mType = type;
		}
	}

	public enum ExtraType
	{
		/**
		 * Bit 19, above VolumeValueType's bits and below BreathLightState's.
		 */
		FollowAlarm(0x80000);

		public int mType;

		ExtraType(int type)
		{
			this.mType = type;
		}
	}
	/**
	 * 用于检验开关
	 */
	private int options;

	/**
	 * 用于校验参数
	 */
	private int values;
	private int tipvolume;
	private int intercomvolume;
	private int micvolume;
	private int control;

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public int getValues() {
		return values;
	}

	public void setValues(int values) {
		this.values = values;
	}

	public int getTipvolume() {
		return tipvolume;
	}

	public int getIntercomvolume() {
		return intercomvolume;
	}

	public int getMicvolume() {
		return micvolume;
	}

	public void setTipvolume(int tipvolume) {
		this.tipvolume = tipvolume;
	}

	public void setIntercomvolume(int intercomvolume) {
		this.intercomvolume = intercomvolume;
	}

	public void setMicvolume(int micvolume) {
		this.micvolume = micvolume;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}
}
