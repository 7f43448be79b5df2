// Stand-in for the wearable UI library: a card that holds one child and can expand.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardFrame extends FrameLayout {

    public static final int EXPAND_UP = -1;
    public static final int EXPAND_DOWN = 1;

    private int expansionDirection = EXPAND_DOWN;
    private boolean expansionEnabled = true;
    private float expansionFactor = 1f;

    public CardFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpansionDirection(int direction) {
        expansionDirection = direction;
    }

    public void setExpansionEnabled(boolean enabled) {
        expansionEnabled = enabled;
    }

    public void setExpansionFactor(float factor) {
        expansionFactor = factor;
    }
}
