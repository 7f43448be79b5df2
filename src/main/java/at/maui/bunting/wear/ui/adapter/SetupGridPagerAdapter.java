/*
 * Supplies the setup screens as a grid laid out by the PAGES table: each inner array is a grid row
 * and each Page a column, so the row and column counts come straight from the array lengths.
 * getFragment turns a Page without a fragment into a CardFragment built from its string and icon
 * resources and card settings. For a Page that holds a fragment, it returns that stored fragment.
 * Each cell's background comes from its Page's drawable resource.
 */
package at.maui.bunting.wear.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.wearable.view.CardFragment;
import android.support.wearable.view.CardFrame;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.ImageReference;
import android.view.Gravity;

import at.maui.bunting.R;
import at.maui.bunting.wear.ui.fragment.OpenOnDeviceFragment;

public class SetupGridPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * One row with two pages: a vertically centered welcome card and a page holding a prebuilt
     * OpenOnDeviceFragment. Because PAGES is an instance field, that fragment is created once per
     * adapter and returned for every request of that cell.
     */
    private final Page[][] PAGES = {
            { new Page(R.string.welcome_title, R.string.welcome_text, R.drawable.ic_launcher,
                    Gravity.CENTER_VERTICAL, R.drawable.setup_bg),
                    new Page(new OpenOnDeviceFragment(), R.drawable.setup_bg) },
    };


    private final Context mContext;

    public SetupGridPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        // Row and column index PAGES directly, so values outside getRowCount and getColumnCount
        // throw ArrayIndexOutOfBoundsException.
        Page page = PAGES[row][col];
        Fragment fragment;
        if (page.frag == null) {
            // A resource id of 0 means "none" and becomes a null title or text instead of a string
            // lookup.
            String title = page.titleRes != 0 ? mContext.getString(page.titleRes) : null;
            String text = page.textRes != 0? mContext.getString(page.textRes) : null;

            // Card settings come from the Page defaults unless a constructor changed them. The
            // welcome page, for example, keeps expansion on, factor 2.0 and downward expansion,
            // but uses CENTER_VERTICAL gravity.
            CardFragment cardFragment = CardFragment.create(title, text, page.iconRes);
            cardFragment.setCardGravity(page.cardGravity);
            cardFragment.setExpansionEnabled(page.expansionEnabled);
            cardFragment.setExpansionDirection(page.expansionDirection);
            cardFragment.setExpansionFactor(page.expansionFactor);
            fragment = cardFragment;
        } else {
            fragment = page.frag;
        }

        return fragment;
    }

    @Override
    public ImageReference getBackground(int row, int column) {
        Page page = PAGES[row][column];
        // Fragment pages carry a background id too, so every cell in the table names a drawable.
        return ImageReference.forDrawable(page.backgroundRes);
    }

    @Override
    public int getRowCount() {
        return PAGES.length;
    }

    @Override
    public int getColumnCount(int rowNum) {
        return PAGES[rowNum].length;
    }

    /**
     * Describes one cell: either resource ids for a generated card or a ready fragment in frag.
     * Whether frag is null decides which path getFragment takes.
     */
    private static class Page {
        int titleRes;
        int textRes;
        int iconRes;
        Fragment frag;

        /**
         * These defaults apply when a constructor does not set them: bottom gravity, expansion
         * enabled, factor 2.0, expanding down.
         */
        int cardGravity = Gravity.BOTTOM;
        boolean expansionEnabled = true;
        float expansionFactor = 2.0f;
        int expansionDirection = CardFrame.EXPAND_DOWN;
        int backgroundRes;

        public Page(int titleRes, int textRes, int iconRes) {
            this.titleRes = titleRes;
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        public Page(int titleRes, int textRes, int iconRes, int gravity, int backgroundRes) {
            this.titleRes = titleRes;
            this.textRes = textRes;
            this.iconRes = iconRes;
            this.cardGravity = gravity;
            this.backgroundRes = backgroundRes;
        }

        public Page(Fragment frag, int backgroundRes) {
            this.frag = frag;
            this.backgroundRes = backgroundRes;
        }

        /**
         * Delegates with icon id 0, then overrides only the expansion flag. The next constructor
         * also sets the factor.
         */
        public Page(int titleRes, int textRes, boolean expansion) {
            this(titleRes, textRes, 0);
            expansionEnabled = expansion;

        }

        public Page(int titleRes, int textRes, boolean expansion, float expansionFactor) {
            this(titleRes, textRes, 0);
            expansionEnabled = expansion;
            this.expansionFactor = expansionFactor;
        }

}
}
