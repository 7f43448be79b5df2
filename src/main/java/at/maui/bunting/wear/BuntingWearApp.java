/*
 * Watch application: onCreate plants a debug log tree and builds the graph from BuntingWearModule
 * alone, and activities reach it through get and inject.
 */
package at.maui.bunting.wear;

import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import timber.log.Timber;

/**
 * The watch app. Holds the object graph of {@link BuntingWearModule}.
 */
public class BuntingWearApp extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        // Unlike the phone app, the application itself is not injected here.
        objectGraph = ObjectGraph.create(new BuntingWearModule());
    }

    public void inject(Object o) {
        objectGraph.inject(o);
    }

    public static BuntingWearApp get(Context context) {
        return (BuntingWearApp) context.getApplicationContext();
    }
}
