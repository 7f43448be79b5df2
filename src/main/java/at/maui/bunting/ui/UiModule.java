/*
 * Declares MyActivity injectable, and complete = false lets its dependencies come from other
 * modules.
 */
package at.maui.bunting.ui;

import at.maui.bunting.ui.activity.MyActivity;

import dagger.Module;

@Module(
    injects = {
        MyActivity.class
    },
    complete = false,
    library = true
)
public final class UiModule {
}
