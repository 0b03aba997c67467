/*
 * Feature checks for type-two devices. Only Feature_perspectSidelook is refused, and every other
 * action is decided by the default parameter-based rules.
 */
package com.nordaren.core.feature;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmFeatureAction;

public class SidelookFeatureChecker extends DefaultFeatureChecker {
    @Override
    public boolean check(XmDevice device, XmFeatureAction action) {
        switch (action) {
            case Feature_perspectSidelook:
                return false;
            default:
                return super.check(device, action);
        }
    }
}
