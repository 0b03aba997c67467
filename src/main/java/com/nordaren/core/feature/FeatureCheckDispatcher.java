/*
 * Answers whether a device supports a feature by asking the checker chosen for its type, and
 * treats a missing checker as unsupported.
 */
package com.nordaren.core.feature;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmFeatureAction;

public class FeatureCheckDispatcher {
    public boolean isSupported(XmDevice dev, XmFeatureAction action) {
        FeatureChecker checker = CheckerFactory.getChecker(dev);
        if(checker == null) {
            return false;
        }
        return checker.check(dev, action);
    }
}
