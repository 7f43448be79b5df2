/*
 * An ImageButton with only the constructor that XML layout inflation calls, passing the tag's
 * attributes.
 */
package at.maui.bunting.wear.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The round action button of an action page.
 */
public class WearButton extends ImageButton {

    public WearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
