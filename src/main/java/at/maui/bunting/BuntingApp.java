/*
 * Phone application: onCreate plants a debug log tree and builds the object graph once, and
 * screens and services reach that graph through get and inject.
 */
package at.maui.bunting;

import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import timber.log.Timber;

/**
 * The phone app. Holds the object graph made from {@link Modules#list(BuntingApp)}.
 */
public class BuntingApp extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        objectGraph = ObjectGraph.create(Modules.list(this));
        // Injects the application itself; inject calls made before onCreate has run would find
        // objectGraph still null.
        objectGraph.inject(this);
    }

    public void inject(Object o) {
        objectGraph.inject(o);
    }

    /**
     * Casts the application context, so this works only where that context is a BuntingApp.
     */
    public static BuntingApp get(Context context) {
        return (BuntingApp) context.getApplicationContext();
    }
}
