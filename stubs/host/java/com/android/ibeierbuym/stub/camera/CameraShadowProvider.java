package com.android.ibeierbuym.stub.camera;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Part of the camera-cloud stand-in: lets Robolectric run {@link ShadowXmSysApi#reset} (the cloud's @Resetter) after
 * every test, as it does for its own shadows (registered in META-INF/services). The shadows themselves and the
 * instrumented SDK packages are named in robolectric.properties.
 */
public class CameraShadowProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        if (classTracker.isClassLoaded("com.android.ibeierbuym.stub.camera.CameraCloud")) ShadowXmSysApi.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
