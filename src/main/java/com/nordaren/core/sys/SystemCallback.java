/*
 * SystemNotifier listener bound to an XmSystem; it declares no methods itself.
 */
package com.nordaren.core.sys;

class SystemCallback implements SystemNotifier.Listener {

    final XmSystem system;

    SystemCallback(XmSystem system) {
        this.system = system;
    }

}
