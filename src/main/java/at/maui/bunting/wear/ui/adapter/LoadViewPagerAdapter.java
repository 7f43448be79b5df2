/*
 * A GridPagerAdapter with one row and one column, whose only page is the inflated loading layout.
 */
package at.maui.bunting.wear.ui.adapter;

import android.content.Context;
import android.support.wearable.view.GridPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.maui.bunting.R;

/**
 * A single loading page, shown until the data comes.
 */
public class LoadViewPagerAdapter extends GridPagerAdapter {

    private final Context mContext;

    public LoadViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        // Inflated without attaching and then added by hand, because instantiateItem must put the
        // view into the container itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.page_loading, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        // The object is the view instantiateItem returned, so removing it undoes that add.
        container.removeView((View) object);
    }
}
