// Stand-in for the wearable UI library: a card that holds one child; the expansion settings are
// accepted and, with no expansion animation here, change nothing.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardFrame extends FrameLayout {

    public static final int EXPAND_DOWN = 1;

    public CardFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpansionDirection(int direction) {
    }

    public void setExpansionEnabled(boolean enabled) {
    }

    public void setExpansionFactor(float factor) {
    }
}
