/*
 * Lets an activity ask where its content goes, so the graph can supply the root view.
 */
package at.maui.bunting.wear.ui;

import android.app.Activity;
import android.view.ViewGroup;

import at.maui.bunting.wear.BuntingWearApp;

/**
 * The root {@link ViewGroup} into which an activity puts its content.
 */
public interface AppContainer {

    ViewGroup get(Activity activity, BuntingWearApp app);

    /**
     * The activity's own content view.
     */
    AppContainer DEFAULT = new AppContainer() {
        @Override
        public ViewGroup get(Activity activity, BuntingWearApp app) {
            // android.R.id.content is the frame that holds the views given to setContentView, and
            // app is not used.
            return activity.findViewById(android.R.id.content);
        }
    };
}
