// Stand-in for Google Play Services: an asset as a stored data item refers to it.
package com.google.android.gms.wearable;

public final class DataItemAsset {

    private final String id;
    private final String key;

    DataItemAsset(String id, String key) {
        this.id = id;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public String getDataItemKey() {
        return key;
    }
}
