package com.nordaren.core.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nordaren.core.log.XmLogger;
import com.nordaren.core.model.XmAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The native layer pushes every asynchronous event through dispatchEvent; each id must reach its own listener kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmSysEventDistributorTest {

    private final XmSysEventDistributor distributor = new XmSysEventDistributor(new XmLogger());
    private final List<String> calls = new ArrayList<>();

    private void dispatch(int id, Object data) {
        XmSysEventDistributor.EventInfo info = new XmSysEventDistributor.EventInfo();
        info.eventId = id;
        info.eventData = data;
        distributor.dispatchEvent(info);
    }

    @Test
    public void onlineAndOfflineEventsReachTheOnlineStateListener() {
        distributor.registerOnDevOnlineStateListener((id, online) -> calls.add(id + ":" + online));
        dispatch(1002, 1001);
        dispatch(1003, 1002);
        assertEquals(List.of("1001:true", "1002:false"), calls);
    }

    @Test
    public void alarmPictureProgressDoneAndFailureAllGoToTheDownloadListener() {
        distributor.registerOnAlarmDownListener(new XmSysEvent.OnXmAlarmDownAckListener() {
            @Override
            public void onPos(int pos) {
                calls.add("pos" + pos);
            }

            @Override
            public void onSuc() {
                calls.add("suc");
            }

            @Override
            public void onFai() {
                calls.add("fai");
            }
        });
        dispatch(1005, 40);
        dispatch(1006, null);
        dispatch(1007, null);
        assertEquals(List.of("pos40", "suc", "fai"), calls);
    }

    @Test
    public void alarmGoesOnlyToRegisteredListenersAndAFailingListenerDoesNotStopTheOthers() {
        XmAlarm alarm = new XmAlarm();
        XmSysEvent.OnXmDevAlarmListener removed = a -> calls.add("removed");
        distributor.registerOnAlarmListener(a -> {
            throw new IllegalStateException("listener bug");
        });
        distributor.registerOnAlarmListener(removed);
        distributor.registerOnAlarmListener(a -> calls.add(a == alarm ? "alarm" : "other"));
        distributor.unregisterOnAlarmListener(removed);
        dispatch(1004, alarm);
        assertEquals(List.of("alarm"), calls);
    }

    @Test
    public void unknownEventIdIsIgnored() {
        distributor.registerOnDevDeleteListener(id -> calls.add("delete" + id));
        dispatch(4242, 7);
        dispatch(20014, 7);
        assertEquals(List.of("delete7"), calls);
    }
}
