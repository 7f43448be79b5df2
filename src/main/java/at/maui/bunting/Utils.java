/*
 * Turns a phone-side bitmap into a Wearable Asset so it can be attached to a data item.
 */
package at.maui.bunting;

import android.graphics.Bitmap;

import com.google.android.gms.wearable.Asset;

import java.io.ByteArrayOutputStream;

public class Utils {

    /**
     * Packs the bitmap as a PNG asset for a data item.
     */
    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect, and the whole image is buffered in
        // memory before the asset is made.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }
}
