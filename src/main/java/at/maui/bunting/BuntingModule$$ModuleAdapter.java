/*
 * Registers BuntingModule's single provided binding with Dagger's object graph. The constructor
 * declares BuntingApp as the module's injection root and names the two included modules.
 * getBindings then adds one adapter, which answers requests for the Application key by calling the
 * module instance it was given.
 */
package at.maui.bunting;

import android.app.Application;

import at.maui.bunting.data.DataModule;
import at.maui.bunting.ui.UiModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BuntingModule.
 */
public final class BuntingModule$$ModuleAdapter extends ModuleAdapter<BuntingModule> {
  private static final String[] INJECTS = { "members/at.maui.bunting.BuntingApp", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      UiModule.class, DataModule.class,
  };

  public BuntingModule$$ModuleAdapter() {
    // The arguments are the entry point BuntingApp, no static injections, and the UI and data
    // modules. The flags are overrides false, complete true and library false.
    super(BuntingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, BuntingModule module) {
    // The key string must match the one passed in the adapter's constructor. It is a plain class
    // name because provideApplication carries no qualifier.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideApplicationProvidesAdapter
      extends ProvidesBinding<Application> implements Provider<Application> {
    private final BuntingModule module;

    public ProvideApplicationProvidesAdapter(BuntingModule module) {
      // The arguments are the key, a singleton flag set to true to match @Singleton so the first
      // result is reused, and the module class and method name used in diagnostics.
      super("android.app.Application", true, "at.maui.bunting.BuntingModule", "provideApplication");
      this.module = module;
      setLibrary(false);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }
}
