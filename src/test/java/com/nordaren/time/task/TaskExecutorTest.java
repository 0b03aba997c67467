package com.nordaren.time.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
    public void cancelledPendingTaskNeverRuns() {
        List<String> ran = new CopyOnWriteArrayList<>();
        TaskExecutor.TaskFuture future = new TaskExecutor.TaskFuture(() -> ran.add("ran"));
        assertTrue(future.cancel(false));
        future.run();
        assertTrue(ran.isEmpty());
    }
}
