/*
 * Decides feature support from the device parameter string. PIR and brightness are read from its
 * last dash-separated segment, and every other action is reported as supported.
 */
package com.nordaren.core.feature;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmFeatureAction;

public class DefaultFeatureChecker implements FeatureChecker {

    @Override
    public boolean check(XmDevice device, XmFeatureAction action) {
        if (action == XmFeatureAction.Feature_PIR) {

            try {
                // Example: a parameter "X-AbR" lowers to "x-abr" and splits into ["x","abr"]; the
                // last part contains "r", so PIR is supported. Any exception here gives false.
                String[] sp = device.getmDevPara().toLowerCase().split("-");
                if (sp.length > 1) {
                    return sp[sp.length - 1].contains("r");
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        } else if (action == XmFeatureAction.Feature_brightness) {


            // Without a dash, brightness depends only on the device type: type zero is supported
            // and others are not.
            if (!device.getmDevPara().contains("-")) {
                return device.getmDevType() == 0 ? true : false;
            }

            try {
                String[] sp = device.getmDevPara().toLowerCase().split("-");
                if (sp.length > 1) {
                    // The last segment must contain "w", so "a-rw" supports brightness; "a-"
                    // splits to ["a"], which has one part and returns true.
                    return sp[sp.length - 1].contains("w");
                } else {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }

    }
}
