/*
 * Registers BuntingWearModule with the graph. The three watch activities may be injected, and one
 * binding keyed by the AppContainer type hands out whatever provideAppContainer returns. That
 * binding needs nothing from the graph, so it neither attaches nor reports dependencies.
 */
package at.maui.bunting.wear;

import at.maui.bunting.wear.ui.AppContainer;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BuntingWearModule.
 */
public final class BuntingWearModule$$ModuleAdapter extends ModuleAdapter<BuntingWearModule> {
  /**
   * The watch activities whose fields the graph may inject.
   */
  private static final String[] INJECTS = {
      "members/at.maui.bunting.wear.ui.activity.TweetListActivity",
      "members/at.maui.bunting.wear.ui.activity.TweetActivity",
      "members/at.maui.bunting.wear.ui.activity.ProfileActivity",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BuntingWearModule$$ModuleAdapter() {
    // Complete and not a library, matching the annotation's defaults, so every dependency must be
    // satisfied within this module.
    super(BuntingWearModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public BuntingWearModule newModule() {
    return new BuntingWearModule();
  }

  @Override public void getBindings(BindingsGroup map, BuntingWearModule module) {
    map.contributeProvidesBinding("at.maui.bunting.wear.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAppContainerProvidesAdapter
      extends ProvidesBinding<AppContainer> implements Provider<AppContainer> {
    private final BuntingWearModule module;

    public ProvideAppContainerProvidesAdapter(BuntingWearModule module) {
      // A singleton, so one AppContainer serves every injection.
      super("at.maui.bunting.wear.ui.AppContainer", true, "at.maui.bunting.wear.BuntingWearModule", "provideAppContainer");
      this.module = module;
      setLibrary(false);
    }

    @Override public AppContainer get() {
      return module.provideAppContainer();
    }
  }
}
