package at.maui.bunting.wear.ui.fragment;

import android.view.View;
import android.widget.TextView;

import at.maui.bunting.R;
import at.maui.bunting.wear.ui.widget.WearButton;

import butterknife.ButterKnife;

/**
 * Injector for fields in {@link ActionFragment}.
 */

public class ActionFragment$$ViewInjector {
  /**
   * Injects fields from the View of {@code target} with values obtained using {@code finder}
   * from the object {@code source}.
   */
  public static void inject(final ButterKnife.Finder finder, final at.maui.bunting.wear.ui.fragment.ActionFragment target, Object source) {
    // findRequiredView fails with the field description instead of returning null, so both fields
    // are set once inject returns.
    View view;
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton'");
    target.actionButton = (at.maui.bunting.wear.ui.widget.WearButton) view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = (TextView) view;
  }

  /**
   * Clears the injected fields in {@code target}.
   */
  public static void reset(at.maui.bunting.wear.ui.fragment.ActionFragment target) {
    // Drops the view references so they don't outlive the fragment's view.
    target.actionButton = null;
    target.actionTitle = null;
  }
}
