// Stand-in for Google Play Services' Wearable data layer, the link between phone and watch:
// one per process. Data items are kept by path, and a WearableListenerService counts as a
// connected node from onCreate to onDestroy. Listeners hear of changes on the main looper;
// services hear of them, and get their messages, on the data layer's own background thread, as
// with the real one.
package com.google.android.gms.wearable;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DataLayer {

    static final String TAG = "DataLayer";
    static final String LOCAL_NODE = "local-node";

    static final Map<String, DataItem> items = new LinkedHashMap<>();
    static final Map<String, byte[]> assets = new HashMap<>();
    static final List<DataApi.DataListener> listeners = new CopyOnWriteArrayList<>();
    static final Map<String, WearableListenerService> services = new LinkedHashMap<>();

    private static final AtomicInteger pending = new AtomicInteger();
    private static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "data-layer");
        t.setDaemon(true);
        return t;
    });

    private DataLayer() {
    }

    /** Runs the task on the data layer's thread. */
    static void post(final Runnable task) {
        pending.incrementAndGet();
        thread.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "listener failed", e);
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    static synchronized void connect(WearableListenerService service) {
        services.put(nodeId(service), service);
    }

    static synchronized void disconnect(WearableListenerService service) {
        services.remove(nodeId(service));
    }

    /**
     * A node here is a listener service in this process, named by its class, where real node ids
     * name devices.
     */
    static String nodeId(WearableListenerService service) {
        return service.getClass().getName();
    }

    static synchronized List<WearableListenerService> connectedServices() {
        return new ArrayList<>(services.values());
    }

    /** For runs and tests: whether the data layer's thread has nothing left to do. */
    public static boolean isIdle() {
        return pending.get() == 0;
    }

    /** For tests: forgets all items, assets, listeners and nodes. */
    public static synchronized void reset() {
        items.clear();
        assets.clear();
        listeners.clear();
        services.clear();
    }
}
