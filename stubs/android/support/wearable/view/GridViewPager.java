// Stand-in for the wearable UI library: shows the adapter's page at the current row and column
// over that page's background, and moves one page on a fling (sideways: column, up or down: row).
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    private final FrameLayout page;
    private final GestureDetector gestures;
    private GridPagerAdapter adapter;
    private Object current;
    private int row;
    private int column;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new FrameLayout(context);
        page.setId(View.generateViewId());
        addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    setCurrentItem(row, column + (velocityX < 0 ? 1 : -1));
                } else {
                    setCurrentItem(row + (velocityY < 0 ? 1 : -1), 0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void setAdapter(GridPagerAdapter adapter) {
        hide();
        this.adapter = adapter;
        show(0, 0);
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    public void setPageMargins(int rowMargin, int columnMargin) {
        page.setPadding(columnMargin, rowMargin, columnMargin, rowMargin);
    }

    /** Moves to the page at row and column; a page outside the grid leaves it where it is. */
    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount()
                || column < 0 || column >= adapter.getColumnCount(row)) return;
        // Only the current page is ever built, after the previous one is destroyed; the library's
        // pager also keeps neighbouring pages built off screen, so here findViewById finds only
        // views of the shown page.
        hide();
        show(row, column);
    }

    private void hide() {
        if (adapter != null && current != null) adapter.destroyItem(page, row, column, current);
        current = null;
    }

    private void show(int row, int column) {
        this.row = row;
        this.column = column;
        if (adapter == null || adapter.getRowCount() == 0) return;
        current = adapter.instantiateItem(page, row, column);
        setBackground(adapter.getBackground(row, column).toDrawable(getContext()));
    }
}
