package com.talratra.guang.statistics.cache;

import android.content.Context;

import org.json.JSONObject;

import unnamed.EventGate;
import unnamed.EventSink;
import unnamed.EventTracker;
import unnamed.StatEventHandler;

/**
 * The statistics cache: events are stored in the stat database by {@link StatEventHandler} and sent
 * in batches once {@link #BATCH_SIZE} are waiting, or at once on {@link #flush}. An event gate set
 * with {@link #cache} may hold events back. On creation it sets events that were being sent when the
 * process ended back to unsent, and takes over the events {@link EventTracker} has kept.
 */
public class StatCacheManager implements EventSink {
    public static final int BATCH_SIZE = 20;

    private static volatile StatCacheManager instance;
    private static Context appContext;

    private final StatEventHandler handler;
    private volatile EventGate gate;

    private StatCacheManager(Context context) {
        appContext = context.getApplicationContext();
        final StatEventHandler[] self = new StatEventHandler[1];
        handler = new StatEventHandler(answer -> self[0].enqueueConverted(answer), status -> {
        });
        self[0] = handler;
        handler.requestFlush();
    }

    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                    EventTracker.setSink(instance);
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /** Sets the gate that each event passes first; an event it takes is not stored. */
    public void cache(EventGate eventGate) {
        gate = eventGate;
    }

    @Override
    public void addEvent(String name, JSONObject payload) {
        EventGate current = gate;
        if (current != null && current.offerEvent(name, payload == null ? new JSONObject() : payload)) {
            return;
        }
        handler.enqueueAsync(name, payload);
        handler.scheduleCheck(BATCH_SIZE);
    }

    @Override
    public void clearPending() {
        handler.requestFlush();
    }

    @Override
    public void flush() {
        handler.flushNow();
    }
}
