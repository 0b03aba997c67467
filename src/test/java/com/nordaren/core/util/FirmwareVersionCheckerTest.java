package com.nordaren.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nordaren.core.model.XmDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareVersionCheckerTest {

    @Test
    public void legacyTypesAcceptListedBuildYears() {
        assertTrue(FirmwareVersionChecker.isSupportedVersion(0, "IPC_V3.01.10_2016-05-01"));
        assertFalse(FirmwareVersionChecker.isSupportedVersion(1, "IPC_V3.01.10_2019-05-01"));
    }

    @Test
    public void compatTypeRefusesThe2017BuildOfV30280() {
        assertFalse(FirmwareVersionChecker.isSupportedVersion(2, "IPC_V3.02.80_2017"));
        assertTrue(FirmwareVersionChecker.isSupportedVersion(2, "IPC_V3.02.70_2018"));
    }

    @Test
    public void type3NeedsAThirdFieldNewerThanV30570() {
        assertTrue(FirmwareVersionChecker.isSupportedVersion(3, "IPC_C9_V3.05.71"));
        assertFalse(FirmwareVersionChecker.isSupportedVersion(3, "IPC_C9_V3.05.70"));
        assertFalse(FirmwareVersionChecker.isSupportedVersion(3, "IPC_C9"));
        assertFalse(FirmwareVersionChecker.isSupportedVersion(3, "IPC_C9_3.06.00"));
        assertFalse(FirmwareVersionChecker.isSupportedVersion(7, "IPC_C9_V3.06.00"));
    }

    @Test
    public void sharedDeviceNameTakesThePartAfterTheAtSign() {
        XmDevice shared = device(1, "alice@Kitchen-camera", "ab12");
        XmDevice own = device(0, "alice@Kitchen", "ab12");
        assertEquals("KitcheAB12", DeviceNameUtils.buildShortName("Camera", shared));
        assertEquals("CameraAB12", DeviceNameUtils.buildShortName("Camera-long", own));
        assertEquals("", DeviceNameUtils.buildShortName(null, own));
    }

    @Test
    public void nameModeZeroLeavesOutTheUuid() {
        XmDevice own = device(0, "Hall", "cd34");
        assertEquals("Door", DeviceNameUtils.buildNameByMode(0, "Door", own));
        assertEquals("DoorCD34", DeviceNameUtils.buildNameByMode(1, "Door", own));
        assertEquals("Door", DeviceNameUtils.buildNameByMode(1, "Door", null));
    }

    private static XmDevice device(int ownerType, String name, String uuid) {
        XmDevice d = new XmDevice();
        d.setmOwnerType(ownerType);
        d.setmName(name);
        d.setmUuid(uuid);
        return d;
    }
}
