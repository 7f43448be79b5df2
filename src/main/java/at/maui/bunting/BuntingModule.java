/*
 * Dagger module that hands the BuntingApp instance out as the Application binding. It pulls in the
 * UI and data modules and lists BuntingApp as the type it injects.
 */
package at.maui.bunting;

import android.app.Application;

import at.maui.bunting.data.DataModule;
import at.maui.bunting.ui.UiModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    includes = {
        UiModule.class,
        DataModule.class
    },
    injects = {
        BuntingApp.class
    }
)
public final class BuntingModule {

  private final BuntingApp app;

  public BuntingModule(BuntingApp app) {
    this.app = app;
  }

  @Provides
  @Singleton
  Application provideApplication() {
    return app;
  }

}
