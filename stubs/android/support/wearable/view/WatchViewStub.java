// Stand-in for the wearable UI library (not served by any reachable registry): inflates the
// layout named by its rectLayout attribute once it is shown, then tells its listener.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int rectLayout;
    private OnLayoutInflatedListener listener;
    private boolean inflated;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rectLayout is read, so the rectangular layout is always inflated; the library picks
        // roundLayout on a round screen.
        int attr = context.getResources().getIdentifier("rectLayout", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {attr});
        rectLayout = values.getResourceId(0, 0);
        values.recycle();
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (inflated) return;
        inflated = true;
        LayoutInflater.from(getContext()).inflate(rectLayout, this);
        if (listener != null) listener.onLayoutInflated(this);
    }
}
