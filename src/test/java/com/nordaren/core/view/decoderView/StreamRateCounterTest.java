package com.nordaren.core.view.decoderView;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nordaren.core.sysInterface.OnStreamRateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamRateCounterTest {

    private final List<long[]> reports = new ArrayList<>();
    private final OnStreamRateListener listener = new OnStreamRateListener() {
        @Override
        public void onStreamRate(long videoRate, long audioRate) {
            reports.add(new long[]{videoRate, audioRate});
        }
    };

    @Test
    public void eachReportGivesTheKilobytesSinceTheLastOne() {
        StreamRateCounter counter = new StreamRateCounter();
        counter.setRateListener(listener);
        counter.addFirstBytes(3000);
        counter.addFirstBytes(2120);
        counter.addSecondBytes(2048);
        counter.execute();
        counter.addFirstBytes(1024);
        counter.execute();

        assertEquals(2, reports.size());
        assertEquals(5L, reports.get(0)[0]);
        assertEquals(2L, reports.get(0)[1]);
        assertEquals(1L, reports.get(1)[0]);
        assertEquals(0L, reports.get(1)[1]);
    }

    @Test
    public void resetDropsTheBytesCountedSoFar() {
        StreamRateCounter counter = new StreamRateCounter();
        counter.setRateListener(listener);
        counter.addFirstBytes(8192);
        counter.addSecondBytes(8192);
        counter.reset();
        counter.execute();

        assertEquals(1, reports.size());
        assertEquals(0L, reports.get(0)[0]);
        assertEquals(0L, reports.get(0)[1]);
    }
}
