package com.nordaren.core.permission;

/**
 * This rule checks if the requested action is allowed based on the owner type of the selected device.
 * Owner types 1 and 2 are refused the listed actions; type 2 is refused more of them.
 * Any other owner type may perform every action.
 */

public class OwnerPermissionRule extends PermissionRule {

  @Override
  protected boolean allowsAction(PermissionRequest request) {
    // This rule reads getSelectedDevice(), not getDevice(). With no selected device, no owner
    // restriction applies.
    if (request.getSelectedDevice() == null) {
      // this rule does not apply in this case
      return true;
    } else if (request.getSelectedDevice().getmOwnerType() == 1) {
      // Owner type 1 is refused these 16 actions.
      switch (request.getAction()) {
        case Set_BreathLightState:
        case Set_VolumeSwitch:
        case Set_VolumeValue:
        case Set_LanguageType:
        case Set_TimezoneType:
        case Set_InstallState:
        case Set_ModifyDeviceName:
        case Set_Brightness:
        case Ctrl_Upgrade:
        case Ctrl_Playback:
        case Device_setActions:
        case Device_ctrlActions:
        case Ctrl_Share:
        case Set_AlarmConfig:
        case Ctrl_Reboot:
        case Set_Encryption:
          return false;
        default:
          break;
      }
    } else if (request.getSelectedDevice().getmOwnerType() == 2) {
      switch (request.getAction()) {
        case Set_BreathLightState:
        case Set_VolumeSwitch:
        case Set_VolumeValue:
        case Set_LanguageType:
        case Set_TimezoneType:
        case Set_InstallState:
        case Set_ModifyDeviceName:
        case Set_Brightness:
        case Ctrl_Upgrade:
        case Ctrl_Playback:
        case Device_setActions:
        case Device_ctrlActions:
        case Ctrl_Share:
        case Set_AlarmConfig:
        case Ctrl_Reboot:
        case Set_Encryption:

        // Owner type 2 is refused the full type 1 list above plus these five. Keep the first block
        // identical to the type 1 list.
        case Ctrl_Talk:
        case Ctrl_DeleteDevice:
        case Ctrl_SwitchStream:
        case Ctrl_calibrate:
        case Ctrl_ptzguard:
          return false;
        default:
          break;
      }
    }
    // Owner types other than 1 and 2, and any unlisted action for types 1 and 2, are allowed.
    return true;

  }
}
