package at.maui.bunting.wear.ui.fragment;

import android.support.wearable.view.CardFrame;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.maui.bunting.R;

import butterknife.ButterKnife;

/**
 * Injector for fields in {@link TweetFragment}.
 */

public class TweetFragment$$ViewInjector {
  /**
   * Injects fields from the View of {@code target} with values obtained using {@code finder}
   * from the object {@code source}.
   */
  public static void inject(final ButterKnife.Finder finder, final at.maui.bunting.wear.ui.fragment.TweetFragment target, Object source) {
    // Binds six views from the inflated layout. findRequiredView fails with the field description
    // if any id is missing.
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.screenName, "field 'screenName'");
    target.screenName = (TextView) view;
    view = finder.findRequiredView(source, R.id.fullName, "field 'fullName'");
    target.fullName = (TextView) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // The cast requires the layout's container view to be a CardFrame, otherwise it throws
    // ClassCastException.
    target.container = (CardFrame) view;
    view = finder.findRequiredView(source, R.id.tweetText, "field 'tweetText'");
    target.tweetText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ago, "field 'ago'");
    target.ago = (TextView) view;
  }

  /**
   * Clears the injected fields in {@code target}.
   */
  public static void reset(at.maui.bunting.wear.ui.fragment.TweetFragment target) {
    // Clearing these references lets the old view hierarchy be released while the fragment itself
    // lives on.
    target.avatarView = null;
    target.screenName = null;
    target.fullName = null;
    target.container = null;
    target.tweetText = null;
    target.ago = null;
  }
}
