/*
 * Fills WearDataListenerService's injected fields from the object graph. attach must run first,
 * because it resolves the bindings for Twitter, Picasso and the superclass members.
 * getDependencies reports all three as members dependencies so the linker can prepare them.
 * injectMembers then sets both fields before handing the object to the superclass binding.
 */
package at.maui.bunting.data;

import com.google.android.gms.wearable.WearableListenerService;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import twitter4j.Twitter;

/**
 * A binding from the members map to the fields of a members object.
 */
public final class WearDataListenerService$$InjectAdapter extends Binding<WearDataListenerService> implements Provider<WearDataListenerService>, MembersInjector<WearDataListenerService> {
  private Binding<Twitter> twitter;
  private Binding<Picasso> picasso;
  private Binding<WearableListenerService> supertype;

  public WearDataListenerService$$InjectAdapter() {
    super("at.maui.bunting.data.WearDataListenerService", "members/at.maui.bunting.data.WearDataListenerService", false, WearDataListenerService.class);
  }

  @Override public void attach(Linker linker) {
    twitter = (Binding<Twitter>) linker.requestBinding("twitter4j.Twitter", WearDataListenerService.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", WearDataListenerService.class, getClass().getClassLoader());
    // The trailing false and true mark this superclass members binding as not required to have
    // injections and as a library binding. That way a superclass without @Inject members does not
    // fail linking.
    supertype = (Binding<WearableListenerService>) linker.requestBinding("members/com.google.android.gms.wearable.WearableListenerService", WearDataListenerService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(twitter);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates the service through its no-argument constructor and injects it before returning.
   * Callers therefore never receive an instance with unset fields.
   */
  @Override public WearDataListenerService get() {
    WearDataListenerService result = new WearDataListenerService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(WearDataListenerService object) {
    object.twitter = twitter.get();
    object.picasso = picasso.get();
    supertype.injectMembers(object);
  }

}
