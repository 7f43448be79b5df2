/*
 * Looks up the pager by id in the given source and stores it in TweetListActivity's field; reset
 * clears it again.
 */
package at.maui.bunting.wear.ui.activity;

import android.support.wearable.view.GridViewPager;
import android.view.View;

import at.maui.bunting.R;

import butterknife.ButterKnife;

public class TweetListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final at.maui.bunting.wear.ui.activity.TweetListActivity target, Object source) {
    View view;
    // Optional lookup, so a layout without this id leaves the field null instead of failing.
    view = finder.findOptionalView(source, R.id.pager);
    target.pager = (GridViewPager) view;
  }

  public static void reset(at.maui.bunting.wear.ui.activity.TweetListActivity target) {
    target.pager = null;
  }
}
