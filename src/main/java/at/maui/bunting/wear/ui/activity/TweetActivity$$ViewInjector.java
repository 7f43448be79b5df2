/*
 * Looks up the views that TweetActivity uses, by resource id, in the given source through
 * ButterKnife's finder and stores each in the matching package-visible field of the target; reset
 * sets the same six fields back to null so the activity no longer holds the views.
 */
package at.maui.bunting.wear.ui.activity;

import android.support.wearable.view.DelayedConfirmationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.maui.bunting.R;

import butterknife.ButterKnife;

public class TweetActivity$$ViewInjector {
  /**
   * Every lookup here is required, so a missing id makes the finder fail and name the quoted field
   * instead of leaving it null; each cast assumes the found view has the declared type.
   */
  public static void inject(ButterKnife.Finder finder, final at.maui.bunting.wear.ui.activity.TweetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delayedConfirmation, "field 'delayedConfirmation'");
    target.delayedConfirmation = (DelayedConfirmationView) view;

    view = finder.findRequiredView(source, R.id.cancelContainer, "field 'cancelContainer'");
    target.cancelContainer = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;

    view = finder.findRequiredView(source, R.id.greyCancel, "field 'greyCancel'");
    target.greyCancel = (ImageView) view;

    view = finder.findRequiredView(source, R.id.sendContainer, "field 'sendContainer'");
    target.sendContainer = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tweetPreview, "field 'tweetPreview'");
    target.tweetPreview = (TextView) view;
  }

  /**
   * Call after the views are gone; the fields stay null until inject runs again.
   */
  public static void reset(at.maui.bunting.wear.ui.activity.TweetActivity target) {
    target.delayedConfirmation = null;
    target.cancelContainer = null;
    target.title = null;
    target.greyCancel = null;
    target.sendContainer = null;
    target.tweetPreview = null;
  }
}
