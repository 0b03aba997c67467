package com.nordaren.core.permission;

import com.nordaren.core.model.XmAccount;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmPermissonAction;

/**
 * 一次权限查询：操作、当前帐号、所选设备（帐号级操作时为 null）
 */
public class PermissionRequest {

  private final XmPermissonAction action;
  private final XmAccount account;
  private final XmDevice selectedDevice;

  public PermissionRequest(XmPermissonAction action, XmAccount account, XmDevice selectedDevice) {
    this.action = action;
    this.account = account;
    this.selectedDevice = selectedDevice;
  }

  public XmPermissonAction getAction() {
    return action;
  }

  public XmAccount getDevice() {
    return account;
  }

  public XmDevice getSelectedDevice() {
    return selectedDevice;
  }
}
