// Stand-in for Google Play Services: a service the data layer hands messages and data changes to;
// it is a connected node from onCreate to onDestroy.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer.connect(this);
    }

    @Override
    public void onDestroy() {
        DataLayer.disconnect(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Always null; the real one returns its binder for the bind action.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
