package at.maui.bunting.wear.ui.activity;

import at.maui.bunting.wear.ui.AppContainer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link at.maui.bunting.wear.ui.activity.TweetListActivity}.
 */
public final class TweetListActivity$$InjectAdapter extends Binding<TweetListActivity> implements Provider<TweetListActivity>, MembersInjector<TweetListActivity> {
  /**
   * Binding that supplies the AppContainer field.
   */
  private Binding<AppContainer> appContainer;
  /**
   * Members binding of the base class, so its own injected fields are filled too.
   */
  private Binding<BuntingWearActivity> supertype;

  public TweetListActivity$$InjectAdapter() {
    // Registered under both keys and not a singleton, so each get() creates a new activity
    // instance.
    super("at.maui.bunting.wear.ui.activity.TweetListActivity", "members/at.maui.bunting.wear.ui.activity.TweetListActivity", false, TweetListActivity.class);
  }

  /** Used internally to link bindings/providers together at run time. */
  @Override
  public void attach(Linker linker) {
    appContainer = (Binding<AppContainer>) linker.requestBinding("at.maui.bunting.wear.ui.AppContainer", TweetListActivity.class, getClass().getClassLoader());
    supertype = (Binding<BuntingWearActivity>) linker.requestBinding("members/at.maui.bunting.wear.ui.activity.BuntingWearActivity", TweetListActivity.class, getClass().getClassLoader(), false, true);
  }

  /** Used internally to gather dependencies for this type. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies exist. There are no constructor arguments, so
    // getBindings stays empty.
    injectMembersBindings.add(appContainer);
    injectMembersBindings.add(supertype);
  }

  /** Used internally to create instances of {@link at.maui.bunting.wear.ui.activity.TweetListActivity} as requested. */
  @Override
  public TweetListActivity get() {
    TweetListActivity result = new TweetListActivity();
    injectMembers(result);
    return result;
  }

  /** Used internally to inject members on {@link at.maui.bunting.wear.ui.activity.TweetListActivity}. */
  @Override
  public void injectMembers(TweetListActivity object) {
    // This class's field is set first, then the base class members through the supertype binding.
    object.appContainer = appContainer.get();
    supertype.injectMembers(object);
  }

}
