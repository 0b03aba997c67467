package com.nordaren.core.permission;

/**
 * Rule that accepts all requests for actual devices.
 * For demo devices, the listed actions are refused.
 */

public class DemoPermissionRule extends PermissionRule {

  /**
   * @param request the requested action and its device
   * @return false if it is a demo device and the action is one of the refused ones
   */
  @Override
  protected boolean allowsAction(PermissionRequest request) {
    if (request.getDevice().isDemo()) {
      // getAction() must not be null, because switching on a null enum throws
      // NullPointerException.
      switch (request.getAction()) {
        case Set_AlarmConfig:
        case Set_BreathLightState:
        case Set_VolumeSwitch:
        case Set_VolumeValue:
        case Set_LanguageType:
        case Set_TimezoneType:
        case Set_InstallState:
        case Set_ModifyDeviceName:
        case Set_Brightness:
        case Set_Encryption:
        case Ctrl_Reboot:
        case Ctrl_Upgrade:
        case Ctrl_Talk:
        case Ctrl_SearchRemoteFile:
        case Ctrl_SwitchStream:
        case Ctrl_Playback:
        case Ctrl_DeleteDevice:
        case Ctrl_Share:
        case Account_AddDev:
        case Account_ModifyPsw:
        case Device_setActions:
        case Device_ctrlActions:
        case Ctrl_ptzguard:
        case Ctrl_calibrate:
          return false;
        // Any action not listed is allowed on demo devices. Non-demo devices pass this rule for
        // every action.
        default:
          break;
      }
    }
    return true;
  }
}
