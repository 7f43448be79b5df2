/*
 * Registers DataModule's two provider methods with the dependency graph under string keys.
 * getBindings adds one binding per method. When the graph links, attach asks the linker for the
 * Application binding, getDependencies reports it for validation, and get calls the module method
 * with the resolved Application. The Twitter and Picasso adapters differ only in their key and
 * method name.
 */
package at.maui.bunting.data;

import android.app.Application;

import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import twitter4j.Twitter;

/**
 * A manifest of {@code @Provides} methods for DataModule.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  /**
   * Keys with the members/ prefix name classes whose fields the graph may inject, here
   * WearDataListenerService.
   */
  private static final String[] INJECTS = { "members/at.maui.bunting.data.WearDataListenerService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DataModule$$ModuleAdapter() {
    // The flags mirror the @Module annotation: not overriding, and not complete, so the
    // Application binding may come from another module. It is also a library, so bindings nobody
    // uses still pass validation.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public DataModule newModule() {
    return new DataModule();
  }

  @Override public void getBindings(BindingsGroup map, DataModule module) {
    // Keys are the fully qualified type names, and an @Inject field of that type is looked up with
    // the same key.
    map.contributeProvidesBinding("twitter4j.Twitter", new ProvideTwitterProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideTwitterProvidesAdapter
      extends ProvidesBinding<Twitter> implements Provider<Twitter> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideTwitterProvidesAdapter(DataModule module) {
      // The true marks this binding as a singleton, matching @Singleton, so the graph hands out a
      // single Twitter instance.
      super("twitter4j.Twitter", true, "at.maui.bunting.data.DataModule", "provideTwitter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Must run before get; until then app is null.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public Twitter get() {
      // Each call runs the module method again, and the singleton flag is what keeps injections on
      // the first instance.
      return module.provideTwitter(app.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePicassoProvidesAdapter
      extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvidePicassoProvidesAdapter(DataModule module) {
      // Same wiring as the Twitter adapter, keyed by the Picasso type and bound to providePicasso.
      super("com.squareup.picasso.Picasso", true, "at.maui.bunting.data.DataModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public Picasso get() {
      return module.providePicasso(app.get());
    }
  }
}
