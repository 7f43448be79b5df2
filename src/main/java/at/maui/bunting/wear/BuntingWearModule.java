/*
 * Declares the three watch activities injectable and gives them a single AppContainer, the default
 * one that uses each activity's content view.
 */
package at.maui.bunting.wear;

import at.maui.bunting.wear.ui.AppContainer;
import at.maui.bunting.wear.ui.activity.ProfileActivity;
import at.maui.bunting.wear.ui.activity.TweetActivity;
import at.maui.bunting.wear.ui.activity.TweetListActivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    injects = {
        TweetListActivity.class,
        TweetActivity.class,
        ProfileActivity.class
    }
)
public final class BuntingWearModule {

  @Provides
  @Singleton
  AppContainer provideAppContainer() {
    // A shared constant, so singleton caching changes nothing here.
    return AppContainer.DEFAULT;
  }

}
