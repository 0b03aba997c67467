package com.nordaren.time.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    @Test
    public void appendedTaskRunsAfterItsParentOnThePool() throws Exception {
        List<String> order = new CopyOnWriteArrayList<>();
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.TaskFuture first = TaskExecutor.submit(() -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            order.add("first");
        });
        first.appendNext(() -> {
            order.add("second");
            done.countDown();
        });
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "second"), order);
        assertTrue(first.isDone());
    }

    @Test
    public void anAsyncTaskRunsItsHandlerAndHandsTheResultToItsCallback() throws Exception {
        NetResult.NetSuccess success = new NetResult.NetSuccess();
        List<Object> got = new CopyOnWriteArrayList<>();
        new TaskExecutor(param -> success, new NetResultCallback() {
            @Override
            public void onStart() {
                got.add("start");
            }

            @Override
            public void onError(NetResult.NetError err) {
                got.add(err);
            }

            @Override
            public void onSuccess(NetResult.NetSuccess suc) {
                got.add(suc);
            }
        }).execute(new NetResult.NetParams());
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("start", success), got);
    }

    @Test
    public void cancelledPendingTaskNeverRuns() {
        List<String> ran = new CopyOnWriteArrayList<>();
        TaskExecutor.TaskFuture future = new TaskExecutor.TaskFuture(() -> ran.add("ran"));
        assertTrue(future.cancel(false));
        future.run();
        assertTrue(ran.isEmpty());
    }
}
