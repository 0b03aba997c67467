package com.report.event;

/**
 * 一条事件的键值
 */
public class EventData {

    public final String key;
    public final String value;

    public EventData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
