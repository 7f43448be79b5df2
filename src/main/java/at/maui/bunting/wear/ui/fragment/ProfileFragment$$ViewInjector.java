package at.maui.bunting.wear.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.maui.bunting.R;

import butterknife.ButterKnife;

/**
 * Injector for fields in {@link ProfileFragment}.
 */

public class ProfileFragment$$ViewInjector {
  /**
   * Injects fields from the View of {@code target} with values obtained using {@code finder}
   * from the object {@code source}.
   */
  public static void inject(final ButterKnife.Finder finder, final at.maui.bunting.wear.ui.fragment.ProfileFragment target, Object source) {
    // Every id must exist in the inflated layout. The last argument names the field in the error
    // raised when an id is missing.
    View view;
    // The avatar id binds to avatarView, so here the field name differs from the id.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.screenName, "field 'screenName'");
    target.screenName = (TextView) view;
    view = finder.findRequiredView(source, R.id.fullName, "field 'fullName'");
    target.fullName = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.followerCount, "field 'followerCount'");
    target.followerCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tweetCount, "field 'tweetCount'");
    target.tweetCount = (TextView) view;
  }

  /**
   * Clears the injected fields in {@code target}.
   */
  public static void reset(at.maui.bunting.wear.ui.fragment.ProfileFragment target) {
    // Nulls every bound view so none of them are kept after the fragment's view is gone.
    target.avatarView = null;
    target.screenName = null;
    target.fullName = null;
    target.location = null;
    target.followerCount = null;
    target.tweetCount = null;
  }
}
