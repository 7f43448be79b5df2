package at.maui.bunting.wear.ui.activity;

import at.maui.bunting.wear.ui.AppContainer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link at.maui.bunting.wear.ui.activity.TweetActivity}.
 */
public final class TweetActivity$$InjectAdapter extends Binding<TweetActivity> implements Provider<TweetActivity>, MembersInjector<TweetActivity> {
  /**
   * Binding that supplies the AppContainer field.
   */
  private Binding<AppContainer> appContainer;
  /**
   * Members binding of the base class, so its own injected fields are filled as well.
   */
  private Binding<BuntingWearActivity> supertype;

  public TweetActivity$$InjectAdapter() {
    // Registers under both the provide key and the "members/" key. It is not a singleton, so each
    // get() builds a new activity.
    super("at.maui.bunting.wear.ui.activity.TweetActivity", "members/at.maui.bunting.wear.ui.activity.TweetActivity", false, TweetActivity.class);
  }

  /** Used internally to link bindings/providers together at run time. */
  @Override
  public void attach(Linker linker) {
    appContainer = (Binding<AppContainer>) linker.requestBinding("at.maui.bunting.wear.ui.AppContainer", TweetActivity.class, getClass().getClassLoader());
    supertype = (Binding<BuntingWearActivity>) linker.requestBinding("members/at.maui.bunting.wear.ui.activity.BuntingWearActivity", TweetActivity.class, getClass().getClassLoader(), false, true);
  }

  /** Used internally to gather dependencies for this type. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies. No constructor arguments exist, so getBindings is
    // left untouched.
    injectMembersBindings.add(appContainer);
    injectMembersBindings.add(supertype);
  }

  /** Used internally to create instances of {@link at.maui.bunting.wear.ui.activity.TweetActivity} as requested. */
  @Override
  public TweetActivity get() {
    TweetActivity result = new TweetActivity();
    injectMembers(result);
    return result;
  }

  /** Used internally to inject members on {@link at.maui.bunting.wear.ui.activity.TweetActivity}. */
  @Override
  public void injectMembers(TweetActivity object) {
    // This class's field is set first, then the base class members through the supertype binding.
    object.appContainer = appContainer.get();
    supertype.injectMembers(object);
  }

}
