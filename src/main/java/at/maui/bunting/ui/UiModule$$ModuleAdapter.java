/*
 * Registers UiModule with the graph. It provides nothing and only allows MyActivity's fields to be
 * injected.
 */
package at.maui.bunting.ui;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for UiModule.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  private static final String[] INJECTS = { "members/at.maui.bunting.ui.activity.MyActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UiModule$$ModuleAdapter() {
    // Not complete and a library, like the annotation, so MyActivity's Twitter can come from
    // another module.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public UiModule newModule() {
    return new UiModule();
  }
}
