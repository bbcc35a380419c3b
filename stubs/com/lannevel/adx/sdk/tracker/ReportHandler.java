// Small working replacement of the ADX SDK: records report events in memory (readable with getEvents) and logs them.
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportHandler {
    private static final String TAG = "ReportHandler";
    /** Oldest events are dropped beyond this many. */
    private static final int MAX_EVENTS = 1000;
    private static final List<Event> EVENTS = new ArrayList<>();

    private ReportHandler() {
    }

    public static final class Event {
        public final String name;
        public final Map<String, String> params;
        public final long timeMillis;

        Event(String name, Map<String, String> params, long timeMillis) {
            this.name = name;
            this.params = params;
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static void onEvent(String name, Map<String, ?> params) {
        Map<String, String> copy = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                copy.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        Event event = new Event(name, Collections.unmodifiableMap(copy), System.currentTimeMillis());
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
        Log.d(TAG, event.toString());
    }

    /** A copy of the recorded events, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
