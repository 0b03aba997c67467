/*
 * Declares five boolean capability checks that an implementation answers.
 */
package com.nordaren.core.sys;

public interface FeatureSupport {
    boolean isSupportedA();
    boolean isSupportedB();
    boolean isSupportedC();
    boolean isSupportedD();
    boolean isSupportedE();
}
