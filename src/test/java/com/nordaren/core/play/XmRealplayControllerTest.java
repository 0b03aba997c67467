package com.nordaren.core.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmStreamMode;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.LoginState;
import com.nordaren.core.sysInterface.OnXmStartResultListener;
import com.nordaren.core.view.decoderView.XmGlView;
import com.nordaren.time.task.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.nordaren.core.sys", "com.nordaren.core.play"},
        shadows = {XmRealplayControllerTest.CameraNatives.class})
public class XmRealplayControllerTest {
    private static final int CAMERA = 1001;

    /**
     * The camera's answers to the controller's native calls.
     */
    @DoNotInstrument
    @Implements(XmRealplayController.class)
    public static class CameraNatives {
        static volatile boolean lockOk;
        static volatile int stops;

        @Implementation
        protected boolean native_xmLockCamera(int cameraId) {
            return lockOk;
        }

        @Implementation
        protected XmSysDataDef.XmDeviceStartedInfo native_xmStart(String devPara) {
            XmSysDataDef.XmDeviceStartedInfo info = new XmSysDataDef.XmDeviceStartedInfo();
            info.playNetType = XmSysDataDef.XmDeviceStartedInfo.LocalNetType;
            info.playCameraId = CAMERA;
            return info;
        }

        @Implementation
        protected boolean native_xmStop() {
            stops++;
            return true;
        }

        @Implementation
        protected boolean native_xmUnlockCamera() {
            return true;
        }
    }

    private static class StartResult implements OnXmStartResultListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile int playId = -1;
        volatile boolean lan;
        volatile XmErrInfo err;

        @Override
        public void onStartSuc(boolean isLan, int cameraId, int playId) {
            this.lan = isLan;
            this.playId = playId;
            done.countDown();
        }

        @Override
        public void onStartErr(XmErrInfo errInfo) {
            err = errInfo;
            done.countDown();
        }

        StartResult await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private XmRealplayController controller;
    private XmGlView view;

    @Before
    public void setUp() throws Exception {
        CameraNatives.lockOk = true;
        CameraNatives.stops = 0;
        XmDevice device = new XmDevice();
        device.setmCameraId(CAMERA);
        device.setmName("Cam A");
        device.setmUuid("AABBCCDDEE01");
        device.setmDevPara("devpara");
        LoginState.loggedIn("user01", device);
        // the SDK's native layer creates the controller through its private constructor
        Constructor<XmRealplayController> ctor = XmRealplayController.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        controller = ctor.newInstance();
        view = new XmGlView(RuntimeEnvironment.getApplication(), null);
    }

    /** The start task answers its listener before it ends; a next start comes after its end. */
    private void awaitStartTaskEnd() throws InterruptedException {
        TaskExecutor.TaskFuture task;
        for (int i = 0; i < 500 && (task = controller.startTask) != null && !task.isDone(); i++) Thread.sleep(10);
    }

    @After
    public void tearDown() {
        LoginState.loggedOut();
    }

    @Test
    public void aStartedCameraIsPlayingAndCanBeStoppedAndStartedAgain() throws Exception {
        StartResult first = new StartResult();
        assertTrue(controller.xmStart(view, CAMERA, first));
        first.await();
        awaitStartTaskEnd();

        assertEquals(null, first.err);
        assertTrue(first.lan);
        assertTrue(controller.isPlaying());
        assertFalse(controller.isPlayProcessing());
        assertEquals(XmStreamMode.ModeAdapter, controller.getStreamMode());

        assertTrue(controller.xmStop(first.playId));
        assertEquals(1, CameraNatives.stops);
        assertFalse(controller.isPlaying());

        StartResult second = new StartResult();
        assertTrue(controller.xmStart(view, CAMERA, second));
        second.await();
        assertEquals(null, second.err);
        assertTrue(controller.isPlaying());
        assertTrue(second.playId != first.playId);
    }

    @Test
    public void aCameraThatCannotBeLockedLeavesTheControllerFreeForTheNextStart() throws Exception {
        CameraNatives.lockOk = false;
        StartResult failed = new StartResult();
        assertTrue(controller.xmStart(view, CAMERA, failed));
        failed.await();
        awaitStartTaskEnd();

        assertNotNull(failed.err);
        assertFalse(controller.isPlaying());
        assertFalse(controller.isPlayProcessing());

        CameraNatives.lockOk = true;
        StartResult next = new StartResult();
        assertTrue(controller.xmStart(view, CAMERA, next));
        next.await();
        assertEquals(null, next.err);
        assertTrue(controller.isPlaying());
    }
}
