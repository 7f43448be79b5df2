// Stand-in for the wearable UI library: a page background, from a bitmap or a drawable resource.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ImageReference {

    public static final ImageReference NONE = new ImageReference(null, 0);

    private final Bitmap bitmap;
    private final int resourceId;

    private ImageReference(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public static ImageReference forBitmap(Bitmap bitmap) {
        return new ImageReference(bitmap, 0);
    }

    public static ImageReference forDrawable(int resourceId) {
        return new ImageReference(null, resourceId);
    }

    Drawable toDrawable(Context context) {
        if (bitmap != null) return new BitmapDrawable(context.getResources(), bitmap);
        return resourceId != 0 ? context.getDrawable(resourceId) : null;
    }
}
