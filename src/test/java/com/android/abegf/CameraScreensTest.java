package com.android.abegf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.android.abegf.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.service.AlarmDao;
import com.android.camera.service.MgrServerConnectService;
import com.android.camera.service.MyReceiver;
import com.android.ibeierbuym.R;
import com.android.ibeierbuym.stub.camera.CameraCloud;
import com.iflytek.cloud.SpeechSynthesizer;
import com.nordaren.core.sys.XmSystem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Cameras: the alarm list by day and its deletion, the server connection warning, the push alert for a new income. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<CamerListActivity> cameraList;

    /** Leaves the camera list as the user does: it logs the camera account out and stops listening to the SDK. */
    @After
    public void closeCameraList() {
        if (cameraList != null) cameraList.pause().stop().destroy();
    }

    @Test
    public void motionAlarmIsListedUnderItsDayAndDeleted() throws Exception {
        CamerListActivity cameras = openVendingCameras();
        CameraCloud.motion(10003);
        AlarmDao dao = new AlarmDao(app);
        Ui.until(() -> dao.queryAlarmsByMc("102").size() == 1);
        cameras.findViewById(R.id.alarmbtn).performClick();
        CamerAlarmActivity days = Robolectric.buildActivity(CamerAlarmActivity.class, shadowOf(cameras).getNextStartedActivity()).setup().get();
        ListView dayRows = days.findViewById(R.id.list);
        assertEquals(1, dayRows.getAdapter().getCount());
        assertEquals(dao.queryAlarmsByMc("102").get(0).mAlarmDate, dayRows.getAdapter().getItem(0));
        assertEquals("总共1条告警信息", text(dayRows.getAdapter().getView(0, null, dayRows), R.id.tvnum));

        dayRows.performItemClick(null, 0, 0);
        CamerAlarmListActivity alarms = Robolectric.buildActivity(CamerAlarmListActivity.class, shadowOf(days).getNextStartedActivity()).setup().get();
        ListView alarmRows = alarms.findViewById(R.id.list);
        assertEquals(1, alarmRows.getAdapter().getCount());
        assertEquals("售货机", text(alarmRows.getAdapter().getView(0, null, alarmRows), R.id.tvcaname));
        alarms.findViewById(R.id.chosebtn).performClick();
        alarms.findViewById(R.id.deletallbtn).performClick(); // nothing chosen: nothing goes
        assertEquals(1, dao.queryAlarmsByMc("102").size());
        alarms.findViewById(R.id.choseallbtn).performClick();
        alarms.findViewById(R.id.deletallbtn).performClick();
        assertEquals(0, dao.queryAlarmsByMc("102").size());
        assertTrue(alarms.isFinishing());
        assertTrue(dao.queryDates("102").isEmpty());
    }

    @Test
    public void aChosenAlarmStaysChosenWhenItsRowIsReusedAndIsTheOneDeleted() throws Exception {
        CamerListActivity cameras = openVendingCameras();
        AlarmDao dao = new AlarmDao(app);
        CameraCloud.motion(10003);
        Thread.sleep(1000); // the next alarm begins a second later
        CameraCloud.motion(10003);
        Ui.until(() -> dao.queryAlarmsByMc("102").size() == 2);
        cameras.findViewById(R.id.alarmbtn).performClick();
        CamerAlarmActivity days = Robolectric.buildActivity(CamerAlarmActivity.class, shadowOf(cameras).getNextStartedActivity()).setup().get();
        ((ListView) days.findViewById(R.id.list)).performItemClick(null, 0, 0);
        CamerAlarmListActivity alarms = Robolectric.buildActivity(CamerAlarmListActivity.class, shadowOf(days).getNextStartedActivity()).setup().get();
        ListView alarmRows = alarms.findViewById(R.id.list);
        alarms.findViewById(R.id.chosebtn).performClick();
        View row = alarmRows.getAdapter().getView(0, null, alarmRows);
        row.findViewById(R.id.checkbtn).performClick();
        alarmRows.getAdapter().getView(1, row, alarmRows); // scrolled: the first alarm's row now shows the second
        alarms.findViewById(R.id.deletallbtn).performClick();
        assertEquals(1, dao.queryAlarmsByMc("102").size());
    }

    @Test
    public void incomePushNotifiesAndSpeaksTheAmount() throws Exception {
        app.getSharedPreferences("member", Context.MODE_PRIVATE).edit().putString("mc_id", "101").commit();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        deliver(push); // no extra data: no alert
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(2));

        deliver(push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mc_id\":\"101\",\"order_type\":\"2\",\"order_pay\":\"36.50\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification alert = shadowOf(notifications).getNotification(2);
        assertNotNull(alert.getSmallIcon());
        assertEquals("android.resource://" + app.getPackageName() + "/2131427329", alert.sound.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("贝返购进账36.50元", SpeechSynthesizer.getLastSpokenText());
    }

    @Test
    @Config(instrumentedPackages = "com.android.camera.service") // its clock is the looper's, so the minute can pass
    public void managerServerLostForAMinuteWarnsTheCameraScreen() throws Exception {
        CamerListActivity cameras = openVendingCameras();
        // started by SpaceApplication.onCreate
        Robolectric.buildService(MgrServerConnectService.class).create().startCommand(0, 1);
        Dialog shown = ShadowDialog.getLatestDialog();
        idleUntil(5_000); // the service's clock starts at 0 here; a real one is well past its 1 s retry spacing
        CameraCloud.setReachable(false);
        Ui.until(() -> !XmSystem.getInstance().isXmMgrConnected()); // the cloud's disconnect push, on the cloud's thread
        long lost = SystemClock.uptimeMillis();
        idleUntil(lost + 59_000); // the service retries every second; not yet a minute
        assertSame(shown, ShadowDialog.getLatestDialog());
        // sent twice: by the SDK's own NetworkMonitor and by the app's service
        for (long t = lost + 60_000; timeouts() < 2 && t < lost + 75_000; t += 1_000) idleUntil(t);
        assertEquals(2, timeouts());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotSame(shown, warning);
        assertEquals("与服务器的连接断开时间太久了，请重新进入！", ((TextView) warning.findViewById(R.id.content)).getText().toString());
        warning.findViewById(R.id.yestrue).performClick();
        assertTrue(cameras.isFinishing());
    }

    /** The vending shop's cameras, opened as ShopCamerListActivity opens them (binmc_id, camera account login). */
    private CamerListActivity openVendingCameras() throws Exception {
        Ui.signIn("1", "13800138000", "101");
        ShopCamerListActivity shops = Robolectric.buildActivity(ShopCamerListActivity.class).setup().get();
        ListView shopRows = shops.findViewById(R.id.orderListView2);
        Ui.until(() -> shopRows.getAdapter() != null && shopRows.getAdapter().getCount() == 1);
        shopRows.performItemClick(null, 0, 0);
        Intent[] next = new Intent[1];
        Ui.until(() -> (next[0] = shadowOf(shops).getNextStartedActivity()) != null);
        cameraList = Robolectric.buildActivity(CamerListActivity.class, next[0]).setup();
        CamerListActivity cameras = cameraList.get();
        ListView cameraRows = cameras.findViewById(R.id.list);
        Ui.until(() -> cameraRows.getAdapter() != null && cameraRows.getAdapter().getCount() == 1);
        return cameras;
    }

    private long timeouts() {
        return shadowOf(app).getBroadcastIntents().stream().filter(b -> "com.showmo.mgr.connect.outtime".equals(b.getAction())).count();
    }

    /** Runs the main looper second by second up to that uptime, letting the SDK and cloud threads answer. */
    private static void idleUntil(long uptime) throws InterruptedException {
        while (SystemClock.uptimeMillis() < uptime) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    /** What the system does with JPush's broadcast: a new instance of the receiver the manifest declares for it. */
    private void deliver(Intent push) {
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(MyReceiver.class.getName(), declared.get(0).activityInfo.name);
        new MyReceiver().onReceive(app, push);
    }
}
