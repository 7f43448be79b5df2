// Stand-in for Google Play Services: a stored data item, wear://<node>/<path>.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.data.Freezable;

import java.util.Map;

public final class DataItem implements Freezable<DataItem> {

    private final Uri uri;
    private final byte[] data;
    private final Map<String, DataItemAsset> assets;

    DataItem(Uri uri, byte[] data, Map<String, DataItemAsset> assets) {
        this.uri = uri;
        this.data = data;
        this.assets = assets;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, DataItemAsset> getAssets() {
        return assets;
    }

    @Override
    public DataItem freeze() {
        // Returns this item itself, where the real one returns a copy.
        return this;
    }
}
