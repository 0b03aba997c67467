/*
 * Picks a feature checker for a device from its numeric type and creates a new instance on each
 * call; callers get null when no checker applies.
 */
package com.nordaren.core.feature;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.sys.XmSystem;

public class CheckerFactory {

    /**
     * Returns null for a null device, so the dispatcher treats it like an unsupported type.
     */
    public static FeatureChecker getChecker(XmDevice cache_dev) {
        if(cache_dev == null) {
            return null;
        }
        return createChecker(cache_dev);
    }

    private static FeatureChecker createChecker(XmDevice device) {
        int devType = device.getmDevType();
        if (devType < 0) {
            return null;
        } else {
            if (devType == 0) {
                return new StandardFeatureChecker();
            } else if (devType == 1) {
                return new PtzGuardFeatureChecker();
            } else if (devType == 2) {
                return new SidelookFeatureChecker();
            } else if (devType == 3) {
                return new PerspectiveFeatureChecker();
            } else {
                // Only types above three reach here; negative types return null earlier without
                // logging.
                XmSystem.getInstance().getLogger().log("@getCheckerFromParseDev unkown devtype:" + devType);
                return null;
            }
        }
    }
}
