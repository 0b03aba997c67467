package com.report.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 事件记录：没有统计服务，事件只按通道记录在内存中（最近 MAX_EVENTS 条）
 */
public class EventReporter {

    private static final int MAX_EVENTS = 500;

    public static class Event {
        public final EventChannel channel;
        public final List<EventData> data;
        public final long time;

        Event(EventChannel channel, List<EventData> data) {
            this.channel = channel;
            this.data = data;
            this.time = System.currentTimeMillis();
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static void report(EventChannel channel, EventData... data) {
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(new Event(channel, data == null ? new ArrayList<EventData>() : Arrays.asList(data)));
        }
    }

    public static List<Event> getEvents(EventChannel channel) {
        List<Event> ret = new ArrayList<>();
        synchronized (events) {
            for (Event e : events) {
                if (e.channel == channel) {
                    ret.add(e);
                }
            }
        }
        return ret;
    }
}
