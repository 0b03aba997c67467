/*
 * Feature checks for type-zero devices. They refuse the same four actions as the type-one checker
 * and pass everything else to the default parameter-based rules.
 */
package com.nordaren.core.feature;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmFeatureAction;

public class StandardFeatureChecker extends DefaultFeatureChecker{
    @Override
    public boolean check(XmDevice device, XmFeatureAction action) {
        switch (action) {
            case Feature_360union:
            case Feature_calibrate:
            case Feature_PTZTrack:
            case Feature_PTZGuard:
                return false;
            default:
                return super.check(device, action);
        }    }
}
