// Stand-in for the wearable UI library: the pages of a GridViewPager, by row and column.
package android.support.wearable.view;

import android.view.ViewGroup;

public abstract class GridPagerAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Puts the page at row and column into the container and returns what stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int row, int column);

    public abstract void destroyItem(ViewGroup container, int row, int column, Object object);

    public ImageReference getBackground(int row, int column) {
        return ImageReference.NONE;
    }
}
