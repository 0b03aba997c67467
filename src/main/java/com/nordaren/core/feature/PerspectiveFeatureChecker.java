/*
 * Feature checks for type-three devices. Feature_360union, Feature_calibrate, Feature_PTZTrack,
 * Feature_perspectLookup and Feature_perspectOverlooking are refused, and other actions fall back
 * to the default parameter rules.
 */
package com.nordaren.core.feature;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmFeatureAction;
import com.nordaren.util.log.Logger;

public class PerspectiveFeatureChecker extends DefaultFeatureChecker {
    @Override
    public boolean check(XmDevice device, XmFeatureAction action) {
        // Runs on every call, but Logger prints only when its debug flag is on.
        Logger.logError("CHECK", "====check== " + device.getmDevType() + " " + action);
        switch (action) {
            case Feature_360union:
            case Feature_calibrate:
            case Feature_PTZTrack:
            case Feature_perspectLookup:
            case Feature_perspectOverlooking:
                return false;
            default:
                return super.check(device, action);
        }
    }
}
